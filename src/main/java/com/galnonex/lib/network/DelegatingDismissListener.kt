/*
 * Acts on a dialog dismiss for a request or a video detail fragment. A request treats the dismiss
 * like a cancel, while the video screen refreshes its comment count and reports the post to a
 * hosting PostListListener.
 */
package com.galnonex.lib.network

import android.content.DialogInterface
import android.widget.TextView
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.social.activity.PostListListener
import com.galnonex.galnonex33.social.fragment.ScVideoDetailFragment
import com.galnonex.galnonex33.social.util.ScVideoCache

class DelegatingDismissListener private constructor(
    private val kind: Int,
    private val target: Any,
) : DialogInterface.OnDismissListener {
    constructor(request: SocoRequest<*>) :
        this(TargetKind.REQUEST, request)

    constructor(fragment: ScVideoDetailFragment) :
        this(TargetKind.VIDEO_DETAIL, fragment)

    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            TargetKind.REQUEST -> {
                val request = target as SocoRequest<*>
                // This takes the same path as a cancel, so a dismiss before the request is done
                // cancels it.
                request.handleCancel(request)
            }
            TargetKind.VIDEO_DETAIL -> {
                val fragment = target as ScVideoDetailFragment
                // With no root view the label update is skipped; with one, postBean must not be
                // null.
                if (fragment.rootView != null) {
                    val textView = fragment.rootView!!
                        .findViewById<TextView>(R.id.textView_commentCount)
                    if (textView != null) {
                        textView.setText(
                            ScVideoCache.formatCount(fragment.postBean!!.comment)
                        )
                    }
                }
                val context = fragment.getContext()
                // A detached fragment has no context, so nothing is notified.
                if (context is PostListListener) {
                    val listener = context
                    listener.onPostUpdated(fragment.postBean)
                }
            }
        }
    }

    private object TargetKind {
        const val REQUEST = 0
        const val VIDEO_DETAIL = 1
    }
}
