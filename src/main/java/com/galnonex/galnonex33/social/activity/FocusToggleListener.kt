/*
 * Reacts to focus changes for two hosts, chosen by the constructor used. In the article editor it
 * shows the bottom bar only while the view has focus. In the post detail screen it runs a login
 * check when the comment field gains focus. The kind code decides how the stored owner is cast, so
 * it must match the constructor.
 */
package com.galnonex.galnonex33.social.activity

import android.view.View
import android.widget.LinearLayout
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.databinding.FragmentPostDetailBinding
import com.galnonex.galnonex33.social.fragment.ScPostDetailFragment
import com.galnonex.galnonex33.util.AppUtils

class FocusToggleListener : View.OnFocusChangeListener {
    private val kind: Int
    private val owner: Any

    constructor(activity: ScEditArticleActivity) {
        kind = 0
        owner = activity
    }

    constructor(fragment: ScPostDetailFragment) {
        kind = 1
        owner = fragment
    }

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (kind) {
            0 -> {
                val activity = owner as ScEditArticleActivity
                (activity.findCachedViewById(R.id.linearLayout_bottom) as LinearLayout).visibility =
                    if (hasFocus) View.VISIBLE else View.GONE
            }

            else -> {
                val fragment = owner as ScPostDetailFragment
                if (hasFocus) {
                    // Focus is cleared when checkLogin returns true for the field's context.
                    // Losing focus calls this listener again with hasFocus false, and that call
                    // does nothing.
                    if (AppUtils.checkLogin((fragment.binding as FragmentPostDetailBinding).editText.context)) {
                        (fragment.binding as FragmentPostDetailBinding).editText.clearFocus()
                    }
                }
            }
        }
    }
}
