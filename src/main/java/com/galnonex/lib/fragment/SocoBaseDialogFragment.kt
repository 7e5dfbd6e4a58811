/*
 * A dialog base class that builds its view from the binding factory passed to the constructor,
 * keeps a list of the requests reported to it, and hands clicks to onViewClicked through a
 * debounced listener. onCreateView stores the binding and returns its root, then starts initView
 * only once the dialog reaches the resumed state. Requests are added in onRequestStarted and
 * removed in onRequestFinished.
 */
package com.galnonex.lib.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.galnonex.lib.network.RequestListener
import com.galnonex.lib.network.SocoRequest
import com.galnonex.lib.utils.DebouncedClickListener

abstract class SocoBaseDialogFragment<VB: ViewBinding> constructor(private val getViewBinding: (inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) -> VB) :
    DialogFragment(), View.OnClickListener,
    RequestListener {
    private val requests = ArrayList<SocoRequest<*>>()

    /**
     * Reading this before onCreateView has run throws UninitializedPropertyAccessException.
     */
    lateinit var binding: VB

    /**
     * Created on first click, so every click on this dialog goes through one debouncing instance.
     */
    val onClickedListener: ClickListener by lazy { ClickListener(this) }


    override fun onRequestFinished(request: SocoRequest<*>) {
        requests.remove(request)
    }

    override fun onClick(view: View) {
        onClickedListener.onClick(view)
    }

    open fun onViewClicked(view: View?) {}


    override fun onRequestStarted(request: SocoRequest<*>) {
        requests.add(request)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the dialog attaches the returned root itself.
        binding = getViewBinding.invoke(inflater,container,false)

        // 等到 resumed 状态再初始化视图
        lifecycleScope.launchWhenResumed {
            initView(binding.root)
        }
        return binding.root
    }

    protected abstract fun initView(contentView: View)

    /**
     * Same object as binding.
     */
    val bindingView: VB
        get() = binding

    class ClickListener(val fragment: SocoBaseDialogFragment<*>) : DebouncedClickListener() {
        override fun onDebouncedClick(view: View) {
            fragment.onViewClicked(view)
        }
    }
}
