/*
 * Applies a received integer as the top margin of the ranking screen's drop-down layout; both type
 * branches do the same thing.
 */
package com.galnonex.galnonex33.activity

import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.R

class RankMarginListener(val activity: ScRidingRankActivity, val type: Int) :
    ViewUtils.ValueCallback2<Int> {
    override fun onValue(result: Int?) {
        when (type) {
            0 -> {
                activity.apply {
                    val value = result as Int
                    val layoutParams =
                        findViewById<LinearLayout>(R.id.linearLayout_dropDown).layoutParams
                    (layoutParams as? RelativeLayout.LayoutParams)?.let {
                        it.topMargin = value
                    }
                    // Changing the params object in place does not trigger layout by itself, hence
                    // requestLayout.
                    findViewById<LinearLayout>(R.id.linearLayout_dropDown).requestLayout()
                }
            }

            else -> {
                activity.apply {
                    val value = result as Int
                    val layoutParams =
                        findViewById<LinearLayout>(R.id.linearLayout_dropDown).layoutParams
                    (layoutParams as? RelativeLayout.LayoutParams)?.let {
                        it.topMargin = value
                    }
                    findViewById<LinearLayout>(R.id.linearLayout_dropDown).requestLayout()
                }
            }
        }
    }
}
