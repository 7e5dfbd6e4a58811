package com.galnonex.galnonex33.activity

import android.view.View
import app.dialog.DialogFactory
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.social.bean.ScSocialUserInfoBean
import com.galnonex.galnonex33.social.util.openProfile
import com.galnonex.galnonex33.util.AppUtils

/**
 * Rows of the share-target search: type 0 (the row) opens the user's profile, type 1 (the share
 * button) asks to confirm and then shares the vehicle with that user.
 */
class ShareVehicleClickListener(
    val activity: ScSearchShareVehicleTargetActivity,
    val user: ScSocialUserInfoBean,
    val type: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (type == 0) {
            openProfile(activity, user.userId)
        } else {
            DialogFactory.showMessageDialog(
                activity, activity.getString(R.string.nz_share_vehicle_confirm, user.userName),
                null, AppUtils.getString(R.string.cancel), null, AppUtils.getString(R.string.ok),
                ActivityCallbackListener(activity, user),
            ).show()
        }
    }
}
