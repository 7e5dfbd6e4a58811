/*
 * A fragment base class that inflates layoutId in onCreateView and runs initView on the first
 * onResume that finds a content view. Later resumes skip it. Requests are added on start, removed
 * on finish, and any still listed are cancelled in onDestroy. Subclasses supply the layout, the
 * setup and the click handling.
 */
package com.galnonex.lib.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galnonex.lib.network.RequestListener
import com.galnonex.lib.network.SocoRequest
import java.util.Hashtable

abstract class SocoBaseFragment : Fragment(), View.OnClickListener,
    RequestListener {
    private val requests = ArrayList<SocoRequest<*>>()

    private val viewPool = Hashtable<String, View>()

    var contentView: View? = null

    /**
     * Cleared before initView runs, so setup happens at most once per fragment instance, even
     * across repeated resumes.
     */
    private var pendingInit = true

    override fun onRequestFinished(request: SocoRequest<*>) {
        requests.remove(request)
    }

    /**
     * Null views are dropped here, so onViewClicked always receives a non-null view.
     */
    final override fun onClick(view: View?) {
        if (view != null) {
            onViewClicked(view)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layoutId = layoutId
        // With a layoutId of 0 nothing is inflated, contentView stays null and initView is never
        // called.
        if (layoutId != 0) {
            contentView = inflater.inflate(layoutId, container, false)
        }
        return contentView
    }

    override fun onResume() {
        super.onResume()
        contentView?.let { view ->
            if (pendingInit) {
                pendingInit = false
                initView(view)
            }
        }
    }


    override fun onRequestStarted(request: SocoRequest<*>) {
        requests.add(request)
    }

    override fun onDestroy() {
        // A request still running would answer into a page that is gone.
        requests.forEach { it.cancel() }
        super.onDestroy()
    }

    protected abstract val layoutId: Int

    protected abstract fun initView(contentView: View)

    protected abstract fun onViewClicked(view: View)

}
