/*
 * Applies a like-toggle result to a post bean and to both like displays of the detail screen.
 */
package com.galnonex.galnonex33.social.fragment

import app.network.ResponseCallback
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.social.bean.ScPostBean
import com.galnonex.galnonex33.social.util.ScVideoCache

class PraiseResultCallback(
    private val bean: ScPostBean,
    private val fragment: ScPostDetailFragment
) : ResponseCallback<Int?>() {
    override fun onSuccess(data: Int?) {
        val intData = data as Int?
        if (intData != null && intData == 1) {
            bean.praise = bean.praise + 1
            bean.userPraise = true
        } else if (intData != null && intData == 0) {
            bean.praise = bean.praise - 1
            bean.userPraise = false
        } else {
            return
        }
        fragment.binding.imageViewLike.setImageResource(if (bean.userPraise) R.drawable.icon_like_red else R.drawable.icon_like_black) // 点赞
        // The bottom bar shows the count through ScVideoCache.formatCount, while the header shows
        // the raw number. setResultPost runs last, after the bean is updated.
        fragment.binding.textViewLike.text = ScVideoCache.formatCount(bean.praise)
        fragment.headerViewHolder.setText(R.id.textView_like, bean.praise.toString())
        fragment.headerViewHolder.setImageResource(R.id.imageView_like, if (bean.userPraise) R.drawable.icon_like_red else R.drawable.icon_like_black) // 点赞
        fragment.setResultPost()
    }
}
