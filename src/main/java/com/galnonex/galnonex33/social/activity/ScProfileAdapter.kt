/*
 * Binds profile list items with the recommend feed's item layout, and hands full binding to
 * ScRecommendFragment.bindItem together with the owning activity.
 */
package com.galnonex.galnonex33.social.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.lib.utils.select
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.social.bean.ScPostBean
import com.galnonex.galnonex33.social.fragment.ScRecommendFragment
import com.galnonex.galnonex33.social.util.ScVideoCache

class ScProfileAdapter(val activity: ScSocialProfileActivity) : BaseQuickAdapter<ScPostBean, BaseViewHolder>(R.layout.item_recommend) {

    override fun convert(holder: BaseViewHolder, item: ScPostBean) {
        ScRecommendFragment.bindItem(activity, this, holder, item)
    }

    /**
     * For any payload, only the like count (formatted by ScVideoCache.formatCount) and the red or
     * grey like icon from userPraise are rebound, so the rest of the item is left as it is.
     */
    override fun convertPayloads(holder: BaseViewHolder, item: ScPostBean, payloads: MutableList<Any>) {
        holder.setText(R.id.textView_like, ScVideoCache.formatCount(item.praise))
            .setImageResource(R.id.imageView_like, select(item.userPraise, R.drawable.icon_like_red_small, R.drawable.icon_like_grey_small))
    }
}
