package com.galnonex.galnonex33.activity

import android.content.Intent
import android.view.View
import com.galnonex.galnonex33.fragment.ScShareVehicleHistoryFragment
import com.galnonex.galnonex33.network.bean.SeBindListBean

/**
 * Buttons of a vehicle card. Built as (activity, vehicle) it is the share button: the user picks
 * someone to share the vehicle with. Built as (vehicle, activity) it is the shared-accounts count:
 * the list of users the vehicle is shared with, where sharing can be stopped; the cards reload when
 * that list closes.
 */
class VehicleItemClickListener private constructor(
    val activity: ScVehicleManageActivity,
    val bindBean: SeBindListBean,
    private val share: Boolean,
) : View.OnClickListener {

    constructor(activity: ScVehicleManageActivity, bindBean: SeBindListBean) : this(activity, bindBean, true)

    constructor(bindBean: SeBindListBean, activity: ScVehicleManageActivity) : this(activity, bindBean, false)

    override fun onClick(v: View?) {
        if (share) {
            activity.startActivity(
                Intent(activity, ScSearchShareVehicleTargetActivity::class.java)
                    .putExtra("intent_key0", bindBean.deviceNo))
        } else {
            ScShareVehicleHistoryFragment(bindBean.deviceNo) { activity.loadBoundVehicles() }
                .show(activity.supportFragmentManager, "share_history")
        }
    }
}
