/*
 * A ViewBinding-typed fragment base class whose subclasses put their view setup in bindView. A
 * private helper starts bindView through lifecycleScope once the fragment is resumed. onClick is
 * an empty override.
 */
package com.galnonex.lib.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.galnonex.lib.network.RequestListener
import com.galnonex.lib.network.SocoRequest

abstract class SocoBaseKotlinFragment<VB : ViewBinding> : Fragment(), View.OnClickListener,
    RequestListener {

    /**
     * Receives the binding once it has been produced.
     */
    abstract fun bindView(binding: VB)

    override fun onClick(view: View?) {

    }

    // 等到 resumed 状态再绑定视图
    private fun bindViewWhenResumed(binding: VB) {
        // The coroutine suspends until the lifecycle is at least RESUMED, so the binding is used
        // only once the view is on screen.
        lifecycleScope.launchWhenResumed {
            bindView(binding)
        }
    }

    override fun onRequestFinished(request: SocoRequest<*>) {
        throw NullPointerException()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        throw NullPointerException()
    }

    override fun onRequestStarted(request: SocoRequest<*>) {
        throw NullPointerException()
    }
}
