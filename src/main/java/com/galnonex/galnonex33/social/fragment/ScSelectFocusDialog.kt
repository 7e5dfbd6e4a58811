/*
 * Full-screen dialog that hosts ScSelectFocusFragment as a child, passes the picked user to the
 * caller's listener and then closes. The secondary constructor stores followUserId and listener in
 * plain fields. The no-argument constructor lets the system rebuild the dialog, in which case
 * onCreate dismisses it. The style is set in onCreate and the window layout in onStart.
 */
package com.galnonex.galnonex33.social.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.galnonex.lib.fragment.SocoBaseDialogFragment
import com.galnonex.lib.utils.ClickHandler
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.databinding.FragmentSelectFocusDialogBinding
import com.galnonex.galnonex33.social.bean.ScFansListBean

class ScSelectFocusDialog() :
    SocoBaseDialogFragment<FragmentSelectFocusDialogBinding>(FragmentSelectFocusDialogBinding::inflate) {
    /**
     * Passed on to the child, which drops the list entry with this id.
     */
    var followUserId = 0L
    lateinit var listener: ScSelectFocusFragment.OnFocusSelectedListener

    /**
     * The values are kept only in fields, not in fragment arguments, so a rebuilt instance does
     * not have them.
     */
    constructor(followUserId: Long, listener: ScSelectFocusFragment.OnFocusSelectedListener) : this() {
        this.followUserId = followUserId
        this.listener = listener
    }

    override fun initView(view: View) {
        binding.titleBar.backView.setOnClickListener(ClickHandler(this@ScSelectFocusDialog))
    
        // The callback wraps the caller's listener and dismisses afterwards, so a single selection
        // closes the dialog.
        ScSelectFocusFragment(followUserId, object : ScSelectFocusFragment.OnFocusSelectedListener {
            override fun onSelected(bean: ScFansListBean) {
                listener.onSelected(bean)
                dismiss()
            }
        }).also { fragment ->
            childFragmentManager.beginTransaction().apply {
                add(R.id.frameLayout_root, fragment, "mapFragment")
                commit()
            }
        }
    
        // Runs the child add immediately instead of on a later main-loop pass, so the child exists
        // when initView returns.
        childFragmentManager.executePendingTransactions()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, so it runs in onCreate.
        setStyle(STYLE_NORMAL, R.style.RightDialogFragment)
        // A dialog the system rebuilds has lost the comment box it writes to, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onStart() {
        super.onStart()
    
        dialog?.setCanceledOnTouchOutside(true)

        dialog?.window?.apply {
            // Bottom gravity with MATCH_PARENT both ways makes the window fill the screen; the
            // system bars are painted white to match.
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            statusBarColor = Color.WHITE
            navigationBarColor = Color.WHITE
        }
    }

}
