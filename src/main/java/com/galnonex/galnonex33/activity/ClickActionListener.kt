/*
 * A single click listener for many screens, choosing its action by a type code that the
 * constructor fixes. The three generic fields change meaning per constructor: owner is an
 * activity, fragment, agreement key or option callback; helper is a view holder, dialog or device;
 * item is row data, a bean, an extra string or an activity. onClick switches on type and casts the
 * fields back, so type and field contents must match the constructor that set them.
 */
package com.galnonex.galnonex33.activity

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import com.branodex.cocoadialog.CocoaDialog
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.lib.utils.SharedPrefsUtils
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.fragment.ScBaseSwipeRecyclerViewFragment
import com.galnonex.galnonex33.fragment.ScHomeFragment
import com.galnonex.galnonex33.network.bean.ScDeviceInfoBean
import com.galnonex.galnonex33.network.bean.ScRankBean
import com.galnonex.galnonex33.network.bean.SeBindListBean
import com.galnonex.galnonex33.social.bean.ScSocialUserInfoBean
import com.galnonex.galnonex33.social.fragment.ScFansListFragment
import com.galnonex.galnonex33.util.AppUtils
import app.dialog.DialogFactory

class ClickActionListener : View.OnClickListener {
    /**
     * Codes are not in constructor order: splash uses 3, vehicle management 4, and the
     * option-callback constructor 7, which onClick handles in its else branch along with any
     * unlisted value.
     */
    val type: Int
    val owner: Any
    val helper: Any
    val item: Any

    constructor(activity: ScBaseSwipeRecyclerViewActivity<*>, holder: BaseViewHolder, data: Any) {
        type = 0
        owner = activity
        helper = holder
        item = data
    }

    constructor(activity: ScRidingRankActivity, rank: ScRankBean, holder: BaseViewHolder) {
        type = 1
        owner = activity
        item = rank
        helper = holder
    }

    constructor(activity: ScSearchShareVehicleTargetActivity, user: ScSocialUserInfoBean, holder: BaseViewHolder) {
        type = 2
        owner = activity
        item = user
        helper = holder
    }

    constructor(activity: ScVehicleManageActivity, bindBean: SeBindListBean, holder: BaseViewHolder) {
        type = 4
        owner = activity
        item = bindBean
        helper = holder
    }

    constructor(fragment: ScBaseSwipeRecyclerViewFragment<*>, holder: BaseViewHolder, data: Any) {
        type = 5
        owner = fragment
        helper = holder
        item = data
    }

    /**
     * Unlike the list constructors, helper here carries a device bean rather than a view holder.
     */
    constructor(fragment: ScHomeFragment, device: ScDeviceInfoBean, extra: String) {
        type = 6
        owner = fragment
        helper = device
        item = extra
    }

    constructor(key: String, dialog: CocoaDialog, activity: ScSplashActivity) {
        type = 3
        owner = key
        helper = dialog
        item = activity
    }

    constructor(callback: DialogFactory.OptionCallback<String>, dialog: CocoaDialog, extra: String) {
        type = 7
        owner = callback
        helper = dialog
        item = extra
    }

    override fun onClick(view: View?) {
        val host = owner
        when (type) {
            0 -> { // ScBaseSwipeRecyclerViewActivity
                @Suppress("UNCHECKED_CAST")
                val it = host as ScBaseSwipeRecyclerViewActivity<Any>
                val holder = helper
                val data = item
                // Outside edit mode a tap opens the row's detail; in edit mode it toggles the row
                // in selectedItems. Removing a row clears the select-all state, adding one leaves
                // it as is, and the whole adapter is refreshed either way so every row rebinds
                // with the new selection.
                if (!it.editMode) {
                    it.openDetail(holder as BaseViewHolder, data)
                } else {
                    if (it.selectedItems.contains(data)) {
                        it.selectedItems.remove(data)
                        it.setSelectAllState(false)
                    } else {
                        it.selectedItems.add(data)
                    }
                    it.adapter.notifyDataSetChanged()
                }
            }

            1 -> { // ScRidingRankActivity
                val it = host as ScRidingRankActivity
                val rank = item as ScRankBean
                val holder = helper as BaseViewHolder
                // Logged-out users are sent to the code-login screen with a toast instead of
                // changing follow state; view must be non-null in both branches because its
                // context is used.
                if (!AppUtils.isLoggedIn()) {
                    view!!.context.startActivity(Intent(
                        it,
                        ScLoginByCodeActivity::class.java
                    ))
                    ViewUtils.showToastResource(R.string.please_login)
                } else {
                    // The current follow flag goes to onFocusClicked, and RankConvertCallback
                    // receives the rank, holder and activity to handle the response.
                    ScFansListFragment.onFocusClicked(
                        view!!.context, it,
                        rank.userId, rank.follow, RankConvertCallback(rank, holder, it)
                    )
                }
            }

            2 -> { // ScSearchShareVehicleTargetActivity
                val it = host as ScSearchShareVehicleTargetActivity
                val user = item as ScSocialUserInfoBean
                val holder = helper as BaseViewHolder
                if (!AppUtils.isLoggedIn()) {
                    view!!.context.startActivity(Intent(
                        it,
                        ScLoginByCodeActivity::class.java
                    ))
                    ViewUtils.showToastResource(R.string.please_login)
                } else {
                    // Same login gate as type 1, but the follow state comes from the user's
                    // isFollow and the response goes to FollowStateCallback.
                    ScFansListFragment.onFocusClicked(
                        view!!.context,
                        it, user.userId, user.isFollow,
                        FollowStateCallback(
                            user,
                            it,
                            holder,
                        ),
                    )
                }
            }

            3 -> { // ScSplashActivity
                val key = host as String
                val dialog = helper as CocoaDialog
                val activity = item as ScSplashActivity
                // Both the key passed in and the fixed agreement_agreed flag are set to true;
                // apply() writes to disk asynchronously, but the in-memory values change at once,
                // so reads made after navigation already see them.
                SharedPrefsUtils.prefs.edit()
                    .putBoolean(key, true)
                    .putBoolean("agreement_agreed", true)
                    .apply()
                // The dialog closes before SDK setup and navigation begin.
                dialog.dismiss()
                activity.initSdkAndNavigate()
            }

            4 -> { // ScVehicleManageActivity
                val it = host as ScVehicleManageActivity
                val bindBean = item as SeBindListBean
                val holder = helper as BaseViewHolder
                // Nothing is deleted here: a confirmation dialog with cancel and delete labels is
                // shown, and the listener built from the activity, bind bean and holder handles
                // the chosen button.
                DialogFactory.showMessageDialog(
                    it, AppUtils.getString(R.string.confirm_delete),
                    null, AppUtils.getString(R.string.cancel), null, AppUtils.getString(R.string.delete),
                    com.google.android.exoplayer2.analytics.ScMultiActionListener(it, bindBean, holder),
                ).show()
            }

            5 -> { // ScBaseSwipeRecyclerViewFragment
                @Suppress("UNCHECKED_CAST")
                val it = host as ScBaseSwipeRecyclerViewFragment<Any>
                val holder = helper as BaseViewHolder
                val data = item!!
                // This mirrors type 0 but uses the fragment's `editMode`, `onItemClick` and
                // `setSelectAll`.
                if (!it.editMode) {
                    it.onItemClick(holder, data)
                } else {
                    if (it.selectedItems.contains(data)) {
                        it.selectedItems.remove(data)
                        it.setSelectAll(false)
                    } else {
                        it.selectedItems.add(data)
                    }
                    it.adapter.notifyDataSetChanged()
                }
            }

            6 -> { // ScHomeFragment
                val it = host as ScHomeFragment
                val device = helper as ScDeviceInfoBean
                val extra = item as String
                // requireView throws if the fragment has no view, so this tap must arrive while
                // the fragment's layout exists.
                val ctx = it.requireView().findViewById<RelativeLayout>(R.id.linearLayout_location).context
                // The device goes under intent_key0 and the extra string under intent_key1.
                it.startActivity(
                    Intent(ctx, ScCurrentLocationActivity::class.java)
                        .putExtra("intent_key0", device)
                        .putExtra("intent_key1", extra),
                )
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val callback = host as DialogFactory.OptionCallback<String>
                val dialog = helper as CocoaDialog
                // The callback receives the option string fixed at construction and sees the
                // dialog before it is dismissed.
                callback.onOptionSelected(dialog, item as String)
                dialog.dismiss()
            }
        }
    }
}
