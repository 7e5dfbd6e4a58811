/*
 * Clickable span that opens ScSocialProfileActivity with list[position] as the intent_key0 extra,
 * and draws its text in blue.
 */
package com.galnonex.galnonex33.social.fragment

import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.lib.utils.getColor
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.social.activity.ScSocialProfileActivity

class ProfileLinkSpan(
    private val dialogFragment: ScPostDetailFragment,
    private val holder: BaseViewHolder,
    private val list: List<String>,
    private val position: Int
) : ClickableSpan() {
    override fun onClick(
        view: View
    ) {
        // position is read when the span is clicked, so it must index an element of list at that
        // time. The intent uses the row's context, but the fragment starts it.
        dialogFragment.startActivity(
            Intent(holder.itemView.context, ScSocialProfileActivity::class.java)
                .putExtra("intent_key0", list[position])
        )
    }

    override fun updateDrawState(
        drawState: TextPaint
    ) {
        drawState.color = getColor(R.color.blue_357CE9)
        drawState.isUnderlineText = false // 去下划线
    }
}
