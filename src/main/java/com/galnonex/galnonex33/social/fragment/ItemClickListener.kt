/*
 * One click listener for two cases, chosen by the constructor. Type 0 opens the profile of a
 * comment's author from the post detail fragment. Type 1 toggles a media item's selection in a
 * gallery fragment. The gallery path keeps the selection to one media type and redraws every
 * adapter after a change.
 */
package com.galnonex.galnonex33.social.fragment

import android.content.Intent
import android.view.View
import com.galnonex.galnonex33.social.activity.ScSocialProfileActivity
import com.galnonex.galnonex33.social.bean.ScCommentBean
import com.galnonex.galnonex33.social.bean.ScMediaBean

/**
 * @brief 点击监听
 */
class ItemClickListener : View.OnClickListener {

    /**
     * @brief 类型
     */
    private val type: Int

    /**
     * @brief 目标片段
     */
    private val target: Any

    /**
     * @brief 数据
     */
    private val data: Any

    /**
     * @brief 构造器
     */
    constructor(fragment: ScPostDetailFragment, comment: ScCommentBean) {
        type = 0
        target = fragment
        data = comment
    }
    constructor(fragment: ScGalleryFragment, media: ScMediaBean) {
        type = 1
        target = fragment
        data = media
    }

    /**
     * @copydoc View.OnClickListener.onClick
     */
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val fragment = target as ScPostDetailFragment
                val comment = data as ScCommentBean
                fragment.startActivity(
                    Intent(v.context, ScSocialProfileActivity::class.java)
                        .putExtra("intent_key0", comment.userId.toString())
                )
            }
            else -> {
                val fragment = target as ScGalleryFragment
                val media = data as ScMediaBean
                // A click goes ahead only when isSelectionValid is false or the item is already
                // selected. This lets a selected item still be deselected when isSelectionValid is
                // true.
                if (!fragment.isSelectionValid() || fragment.selectedMedia.contains(media)) {
                    val filter = fragment.mediaTypeFilter
                    // An item is accepted only if it matches the type filter, or no filter is set.
                    // A video must also last at most 30,000 ms, so a 31-second clip is ignored.
                    if ((filter == null || filter == media.type) &&
                        (media.type !== ScMediaBean.Type.Video || media.duration <= 30 * 1000L)) {
                        if (!fragment.selectedMedia.contains(media)) {
                            fragment.selectedMedia.add(media)
                        } else {
                            fragment.selectedMedia.remove(media)
                        }
                        // The filter follows the first selected item's type and is cleared when
                        // the selection becomes empty.
                        fragment.mediaTypeFilter =
                            if (fragment.selectedMedia.size == 0) null else fragment.selectedMedia.get(0).type
                        for (adapter in fragment.adapters) {
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }
}
