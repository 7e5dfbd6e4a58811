/*
 * Routes a single View.OnClickListener implementation to one of fourteen click behaviours, picked
 * by which constructor built the instance. Each constructor stores a numeric tag in type plus an
 * owner and an argument, and onClick switches on that tag and casts both objects back to the types
 * that constructor accepted. The behaviours are: a reflective method call, dialogs, single-item
 * deletes, result-returning and navigation intents, external map launches, and a lock/unlock
 * network request. Nothing changes after construction, so one instance always repeats the same
 * action.
 */
package com.galnonex.lib.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.model.LatLng
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.exoplayer2.analytics.ScMultiActionListener
import com.galnonex.lib.R
import com.galnonex.lib.bean.SocoRequestLogBean
import com.galnonex.lib.network.SocoRequest
import com.galnonex.lib.ui.DialogBuilder
import com.galnonex.lib.utils.FileUtils
import com.galnonex.lib.utils.SharedPrefsUtils
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.activity.EnvironmentSwitchDialogListener
import com.galnonex.galnonex33.activity.ScBaseSwipeRecyclerViewActivity
import com.galnonex.galnonex33.activity.ScBdActivity
import com.galnonex.galnonex33.activity.ScPdfActivity
import com.galnonex.galnonex33.activity.ScPolicyActivity
import com.galnonex.galnonex33.activity.ScRidingRankActivity
import com.galnonex.galnonex33.activity.ScSelectCountryActivity
import com.galnonex.galnonex33.activity.ScServiceMapActivity
import com.galnonex.galnonex33.activity.ScSharedVehicleActivity
import com.galnonex.galnonex33.activity.ScUserManualActivity
import com.galnonex.galnonex33.activity.SharedVehicleCallback
import com.galnonex.galnonex33.activity.newbie.TeachingActivity
import com.galnonex.galnonex33.activity.newbie.TeachingDetailActivity
import com.galnonex.galnonex33.fragment.ScAdDialogFragment
import com.galnonex.galnonex33.fragment.ScBaseSwipeRecyclerViewFragment
import com.galnonex.galnonex33.fragment.ScShareVehicleHistoryFragment
import com.galnonex.galnonex33.network.bean.ScLockUnlockBean
import com.galnonex.galnonex33.network.bean.ScRankBean
import com.galnonex.galnonex33.network.bean.ScShareStatusBean
import com.galnonex.galnonex33.network.bean.SeCountryCodeBean
import com.galnonex.galnonex33.network.bean.SeServicePointBean
import com.galnonex.galnonex33.network.bean.TeachingBean
import com.galnonex.galnonex33.social.util.openProfile
import app.dialog.DialogFactory
import listener.DeleteConfirmListener
import app.network.ApiClient
import java.lang.reflect.Method
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Shared click listener; the constructor used decides what a click does.
 */
class ClickHandler : View.OnClickListener {

    /**
     * Tag read by onClick; constructors assign 0 to 13, and 13 is the only value without its own
     * branch, so it falls to else.
     */
    val type: Int
    /**
     * Context object the branch acts on (activity, fragment, view or Method); its real type is
     * only known through type.
     */
    val owner: Any?
    val argument: Any?

    constructor(owner: Activity?, argument: SocoRequestLogBean) {
        // Tag 1 accepts a null activity; onClick then does nothing because of the safe call.
        this.type = 1
        this.owner = owner
        this.argument = argument
    }

    constructor(owner: ImageView, argument: ScAdDialogFragment) {
        this.type = 11
        this.owner = owner
        this.argument = argument
    }

    constructor(owner: ScBaseSwipeRecyclerViewActivity<*>, argument: Any?) {
        this.type = 2
        this.owner = owner
        this.argument = argument
    }

    constructor(owner: ScBdActivity, argument: BaseViewHolder) {
        this.type = 3
        this.owner = owner
        this.argument = argument
    }

    constructor(owner: ScRidingRankActivity, argument: ScRankBean) {
        this.type = 4
        this.owner = owner
        this.argument = argument
    }

    constructor(owner: ScSelectCountryActivity, argument: SeCountryCodeBean) {
        this.type = 5
        this.owner = owner
        this.argument = argument
    }

    constructor(owner: ScServiceMapActivity, argument: Marker) {
        // Marker and service-point constructors share an owner type, so the argument type alone
        // picks 7 (navigation) or 6 (phone call).
        this.type = 7
        this.owner = owner
        this.argument = argument
    }

    constructor(owner: ScServiceMapActivity, argument: SeServicePointBean) {
        this.type = 6
        this.owner = owner
        this.argument = argument
    }

    constructor(owner: ScSharedVehicleActivity, argument: ScSharedVehicleActivity.SharedViewHolder) {
        this.type = 8
        this.owner = owner
        this.argument = argument
    }

    constructor(owner: ScUserManualActivity, argument: ScUserManualActivity.ManualItem) {
        this.type = 9
        this.owner = owner
        this.argument = argument
    }

    constructor(owner: TeachingActivity, argument: TeachingBean) {
        this.type = 10
        this.owner = owner
        this.argument = argument
    }

    constructor(owner: ScBaseSwipeRecyclerViewFragment<*>, argument: Any?) {
        this.type = 12
        this.owner = owner
        this.argument = argument
    }

    constructor(owner: ScShareVehicleHistoryFragment, argument: ScShareStatusBean) {
        this.type = 13
        this.owner = owner
        this.argument = argument
    }

    /**
     * Tag 0 stores a Method as owner and the activity as argument, reversed from the other
     * constructors, because onClick invokes the method on that activity.
     */
    constructor(owner: Method, argument: SocoBaseVBActivity<*>) {
        this.type = 0
        this.owner = owner
        this.argument = argument
    }

    /**
     * Every branch casts owner and argument unchecked, so pairing the wrong objects would surface
     * as a ClassCastException only at click time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View?) {
        when (type) {
            // Calls the stored method with the activity as receiver and no arguments, so the
            // method must take none; exceptions it throws arrive wrapped in
            // InvocationTargetException.
            0 -> {
                (owner as Method).invoke(argument)
            }
            1 -> {
                // request detail dialog sliding in from the bottom
                (owner as Activity?)?.let {
                    // Skips the dialog while the activity is finishing, since showing a window on
                    // a dying activity can fail.
                    if (it.isFinishing.not()){
                        DialogBuilder(it).apply {
                            layoutId = R.layout.dialog_request_detail
                            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                            theme = R.style.BottomDialogAnim

                            width = ViewGroup.LayoutParams.MATCH_PARENT
                            // Integer math multiplies before dividing: a 2340 px tall screen gives
                            // 2340 * 9 / 10 = 2106 px.
                            height = it.resources.displayMetrics.heightPixels * 9 / 10
                            // Shows the whole logged request: url, headers, body and response or error.
                            val log = argument as SocoRequestLogBean
                            // The text is filled after inflation; null headers or body become
                            // empty sections, and the response wins over the error when both are
                            // present.
                            viewListener = DialogBuilder.OnViewInflatedListener { _, view ->
                                view.findViewById<android.widget.TextView>(R.id.textView_detail).text =
                                    "${log.url}\n\n${log.headers ?: ""}\n\n${log.body ?: ""}\n\n${log.response ?: log.error ?: ""}"
                            }
                        }.create().show()
                    }
                }
            }
            2 -> {
                with((owner as ScBaseSwipeRecyclerViewActivity<Any?>)) {
                    // Clearing first means only the tapped item is deleted, whatever the
                    // multi-selection held before.
                    selectedItems.clear()
                    selectedItems.add(argument)
                    deleteItems(selectedItems)
                }
            }
            3 -> {
                with((owner as ScBdActivity)) {
                    // The same position both labels the message and goes to
                    // EnvironmentSwitchDialogListener, so the confirmed switch matches the entry
                    // shown.
                    val position = (argument as BaseViewHolder).adapterPosition
                    DialogFactory.showMessageDialog(
                        this,
                        "想好了吗?",
                        "切换为:" + environments[position],
                        "取消", null, "想好了",
                        EnvironmentSwitchDialogListener(this, position)
                    ).show()
                }
            }
            4 -> {
                // Opens the profile of the rank entry's userId, with the rank activity as the
                // starting context.
                openProfile(owner as ScRidingRankActivity, (argument as ScRankBean).userId)
            }
            5 -> {
                with(owner as ScSelectCountryActivity) {
                    val countryCode = argument as SeCountryCodeBean
                    run {
                        // The chosen code is both returned to the caller through the intent and
                        // saved in preferences, so later screens can read it without the result.
                        val i = Intent()
                        i.putExtra("intent_key0", countryCode)
                        SharedPrefsUtils.putObject("preference_countryCode_new", countryCode)
                        setResult(Activity.RESULT_OK, i)
                        // Finishing right after setResult delivers RESULT_OK with the intent to
                        // the activity that started this one.
                        finish()
                    }
                }
            }
            6 -> {
                with((owner as ScServiceMapActivity)) {
                    (argument as SeServicePointBean).also {
                        // Offers a call to the service point's phone number, using the map
                        // activity as the dialog context.
                        DialogFactory.showCallDialog(this, it.phoneno).show()
                    }
                }
            }
            7 -> {
                with((owner as ScServiceMapActivity)) {
                    // The marker position is used raw for the first app and converted for the
                    // second, so both receive the coordinates each one expects.
                    val position = (argument as Marker).position

                    when {
                        // The app checks are tried in order, so when both are installed the first
                        // one always wins.
                        FileUtils.isPackageInstalled(this, "com.baidu.BaiduMap") -> {
                            val uri = Uri.parse(
                                "baidumap://map/geocoder?location=" + position.latitude + "," + position.longitude
                            )
                            startActivity(Intent(Intent.ACTION_VIEW, uri))
                        }
                        FileUtils.isPackageInstalled(this, "com.autonavi.minimap") -> {
                            // BD-09 to GCJ-02, rounded to 6 decimals
                            val x = position.longitude - 0.0065
                            // Example trace: longitude 116.404 and latitude 39.915 give x =
                            // 116.3975 and y = 39.909 before the trigonometric correction.
                            val y = position.latitude - 0.006
                            val z = Math.sqrt(y * y + x * x) - Math.sin(y * 52.35987755982988) * 2e-05
                            val theta = Math.atan2(y, x) - Math.cos(x * 52.35987755982988) * 3e-06
                            // BigDecimal of a double keeps its exact binary value; setScale(6,
                            // HALF_UP) then rounds it, e.g. 39.9087654 becomes 39.908765.
                            val destPosition = LatLng(
                                BigDecimal(Math.sin(theta) * z).setScale(6, RoundingMode.HALF_UP).toDouble(),
                                BigDecimal(Math.cos(theta) * z).setScale(6, RoundingMode.HALF_UP).toDouble()
                            )
                            // The start coordinates are left empty and only the converted
                            // destination is filled in, so the map app picks the starting point
                            // itself.
                            val uri = Uri.parse(
                                "androidamap://route?sourceApplication=appName" +
                                        "&slat=&slon=&sname=我的位置" +
                                        "&dlat=" + destPosition.latitude + "&dlon=" + destPosition.longitude +
                                        "&" + "dname=目的地&dev=0&t=0"
                            )
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    uri
                                )
                            )
                        }
                        else -> {
                            // Reached when neither package is installed, so the click produces
                            // only a toast and no intent.
                            ViewUtils.showToastMessage("请安装百度地图或高德地图")
                        }
                    }
                }
            }
            8 -> {
                with(owner as ScSharedVehicleActivity) {
                    // Takes the status bean on the pager's current page and looks up its device in
                    // deviceDetails by deviceNo; a missing entry yields null and the click does
                    // nothing.
                    val bean = (shareAdapter.data[findViewById<ViewPager2>(com.galnonex.galnonex33.R.id.viewPager).currentItem] as ScShareStatusBean).let {
                        deviceDetails[it.deviceNo]
                    }
                    bean?.also { device ->
                        val isStart = if (device.powerStatus == 0) 1 else 0
                        ScLockUnlockBean().also {
                            it.carType = "A"
                            it.deviceNo = device.deviceNo
                            it.type = if (isStart != 0) "on" else "off"
                        }.let { lockBean ->
                            loadingDialog.run {
                                // The loading dialog is made non-dismissable before the request
                                // starts, so the user cannot interact until the callback path
                                // closes it.
                                setCancelable(false)
                                setCanceledOnTouchOutside(false)
                                show()
                            }
                            // The activity is both the request listener and, through
                            // SharedVehicleCallback, the target that updates the view holder and
                            // device after the response.
                            SocoRequest.Builder<String>().run {
                                listener = this@with
                                withObservable(ApiClient.getInstance().clickLockShare(lockBean))
                                callback = SharedVehicleCallback(
                                    this@with,
                                    argument as ScSharedVehicleActivity.SharedViewHolder,
                                    device
                                )
                                // Builds and starts the request only after listener, observable
                                // and callback are all set.
                                build().execute()
                            }
                        }
                    }
                }
            }
            9 -> {
                with(owner as ScUserManualActivity) {
                    val bean = argument as ScUserManualActivity.ManualItem
                    run {
                        // usesHtmlGuide chooses the viewer activity; both receive the item's url
                        // under intent_key0 and its title under intent_key1.
                        startActivity(
                            Intent(
                                this,
                                if (usesHtmlGuide()) ScPolicyActivity::class.java else ScPdfActivity::class.java
                            ).putExtra(
                                "intent_key0",
                                bean.url
                            ).putExtra(
                                "intent_key1",
                                bean.title
                            )
                        )
                    }
                }

            }
            10 -> {
                with(owner as TeachingActivity) {
                    // Passes the whole TeachingBean as an extra, so the bean has to be
                    // serializable or parcelable for putExtra to accept it.
                    startActivity(
                        Intent(
                            this,
                            TeachingDetailActivity::class.java
                        ).putExtra(
                            "intent_key0",
                            argument as TeachingBean
                        )
                    )
                }
            }
            11 -> {
                with(owner as ImageView) {
                    // Opens the ad's shop URL with the image view's context, then dismisses the ad
                    // dialog so it does not stay on screen.
                    ScAdDialogFragment.openUrl(
                        context,
                        (argument as ScAdDialogFragment).mBean.shopUrl
                    )
                    (argument as ScAdDialogFragment).dismiss()
                }
            }
            12 -> {
                with((owner as ScBaseSwipeRecyclerViewFragment<Any?>)) {
                    // Same single-item delete as tag 2, but applied to a fragment's selection.
                    selectedItems.clear()
                    selectedItems.add(argument)
                    deleteItems(selectedItems)
                }
            }
            else -> {
                // Only the share-history fragment constructor leads here; it asks to confirm
                // ending the share for this record.
                with(owner as ScShareVehicleHistoryFragment) {
                    val obj = (argument as ScShareStatusBean)
                    // The clicked view must be non-null here because its context hosts the dialog
                    // and it is passed on to ScMultiActionListener.
                    DialogFactory.showMessageDialog(
                        v!!.context,
                        "是否与该账号解除共享",
                        null as String?,
                        getString(R.string.cancel),
                        null,
                        getString(com.galnonex.galnonex33.R.string.ok),
                        ScMultiActionListener(
                            this,
                            v,
                            obj
                        )
                    ).show()
                }
            }
        }
    }
}
