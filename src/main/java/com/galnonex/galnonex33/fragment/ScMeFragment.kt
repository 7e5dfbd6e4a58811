/*
 * Wires the header and each entry row of the me screen to their clicks, and keeps the header in
 * step with the session's user. initView binds the header id and every key of entries.
 * onViewClicked then looks the clicked id up in the same map, so a new row needs only one more
 * pair there. showUser runs from initView, from onResume once needInit is false, and from
 * ScHomeActivity through refresh().
 */
package com.galnonex.galnonex33.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.activity.ScAfterSaleInfoActivity
import com.galnonex.galnonex33.activity.ScHomeActivity
import com.galnonex.galnonex33.activity.ScLoginByCodeActivity
import com.galnonex.galnonex33.activity.ScMembershipActivity
import com.galnonex.galnonex33.activity.ScMyCoinActivity
import com.galnonex.galnonex33.activity.ScProfileActivity
import com.galnonex.galnonex33.activity.ScRidingRankActivity
import com.galnonex.galnonex33.activity.ScSettingsActivity
import com.galnonex.galnonex33.activity.ScSharedVehicleActivity
import com.galnonex.galnonex33.activity.ScUserManualActivity
import com.galnonex.galnonex33.activity.ScVehicleManageActivity
import com.galnonex.galnonex33.activity.insurance.InsuranceHomePageActivity
import com.galnonex.galnonex33.activity.newbie.TeachingActivity
import com.galnonex.galnonex33.activity.repair.SocoRepairCallActivity
import com.galnonex.galnonex33.activity.simcard.SocoSimcardCarlistActivity
import com.galnonex.galnonex33.util.AppUtils
import com.galnonex.galnonex33.util.SessionCache
import app.network.Hosts

/**
 * The "me" tab of ScHomeActivity (layout fragment_me): a header for the logged-in user and the
 * entries to the user's own screens. Every entry but the manual and the guide needs a login.
 */
class ScMeFragment : ScBaseFragment(), ScHomeActivity.Refreshable {

    /**
     * linkedMapOf keeps insertion order, so initView binds the ids in the order written here. A
     * key written twice would keep only its later screen.
     */
    companion object {
        /** Entry view id to the screen it opens. */
        @JvmStatic
        val entries = linkedMapOf<Int, Class<*>>(
            R.id.textView_vehicleManage to ScVehicleManageActivity::class.java,
            R.id.textView_sharedVehicle to ScSharedVehicleActivity::class.java,
            R.id.textView_afterSale to ScAfterSaleInfoActivity::class.java,
            R.id.textView_membership to ScMembershipActivity::class.java,
            R.id.textView_coin to ScMyCoinActivity::class.java,
            R.id.textView_rank to ScRidingRankActivity::class.java,
            R.id.textView_simCard to SocoSimcardCarlistActivity::class.java,
            R.id.textView_insurance to InsuranceHomePageActivity::class.java,
            R.id.textView_repair to SocoRepairCallActivity::class.java,
            R.id.textView_manual to ScUserManualActivity::class.java,
            R.id.textView_teaching to TeachingActivity::class.java,
            R.id.textView_settings to ScSettingsActivity::class.java
        )

        /** Screens that can be opened without a login. */
        @JvmStatic
        val openWithoutLogin = setOf(R.id.textView_manual, R.id.textView_teaching)
    }

    override fun getLayoutId(): Int = R.layout.fragment_me

    override fun initView(view: View) {
        // The spread turns the header id and all entry ids into one vararg list for bindClicks.
        bindClicks(R.id.linearLayout_header, *entries.keys.toIntArray())
        showUser()
    }

    override fun onResume() {
        super.onResume()
        // The user may have logged in, out or changed the profile on another screen.
        if (!needInit) showUser()
    }

    override fun refresh() = showUser()

    /** Fills the header from the session's user, or asks for a login when there is none. */
    fun showUser() {
        // Before the view exists rootView is null and nothing is filled. After that, the three
        // lookups below expect fragment_me to hold all three ids.
        val root = rootView ?: return
        val name = root.findViewById<TextView>(R.id.textView_nickname)
        val phone = root.findViewById<TextView>(R.id.textView_phone)
        val avatar = root.findViewById<ImageView>(R.id.imageView_avatar)
        val user = SessionCache.user
        // Both the login flag and a cached user are needed. Logged in with no cached user shows
        // the logged-out header.
        if (AppUtils.isLoggedIn() && user != null) {
            name.text = user.userName
            phone.text = user.phone
            // The avatar value is appended to fileBaseUrl as it is, so it must be a path relative
            // to that base. The placeholder shows while the image loads.
            Glide.with(this).load(Hosts.INSTANCE.fileBaseUrl + user.userAvatar)
                .placeholder(R.drawable.icon_default_ts).into(avatar)
        } else {
            name.setText(R.string.please_login)
            // Clearing the phone keeps the previous user's number from staying on screen after a
            // logout.
            phone.text = ""
            avatar.setImageResource(R.drawable.icon_default_ts)
        }
    }

    override fun onViewClicked(view: View) {
        // The header is checked first because it is not a key of entries. A logged-in user goes to
        // the profile, anyone else to the code login.
        if (view.id == R.id.linearLayout_header) {
            launchActivity(if (AppUtils.isLoggedIn()) ScProfileActivity::class.java else ScLoginByCodeActivity::class.java)
            return
        }
        // Any other id that is not in entries is ignored.
        val target = entries[view.id] ?: return
        // A true result from checkLogin stops the launch here. The manual and teaching entries
        // never call it, so they open for anyone.
        if (view.id !in openWithoutLogin && AppUtils.checkLogin(requireContext())) return
        launchActivity(target)
    }
}
