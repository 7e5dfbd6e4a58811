/*
 * Stores a new follow value on a search-result item, then redraws that row's follow controls
 * through the activity's updateFollowState.
 */
package com.galnonex.galnonex33.activity

import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.galnonex33.social.bean.ScSocialUserInfoBean

internal class FollowStateCallback(
    val item: ScSocialUserInfoBean,
    val activity: ScSearchShareVehicleTargetActivity,
    val helper: BaseViewHolder
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        item.isFollow = value
        activity.updateFollowState(helper, item)
    }
}
