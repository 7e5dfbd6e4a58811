/*
 * Stores a new follow state on the post, then has the fragment redraw its follow button with the
 * same value.
 */
package com.galnonex.galnonex33.social.fragment

import com.galnonex.galnonex33.social.bean.ScPostBean

internal class FollowChangeListener(private val postBean: ScPostBean, private val fragment: ScPostDetailFragment) : (Int) -> Unit {
    override fun invoke(follow: Int) {
        this.postBean.isFollow = follow
        this.fragment.updateFollowButton(follow)
    }
}
