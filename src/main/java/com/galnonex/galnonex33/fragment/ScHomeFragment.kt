/*
 * Runs the vehicle home screen: a horizontal row of feature buttons, a vehicle status area, a
 * warning banner with a SIM activation button, and a swipe-to-refresh that reloads account and
 * device data. When SessionCache.isLoggedOut is set, initView fills the screen with fixed demo
 * values and the phone's own location. Otherwise it posts a HomeRefreshRunnable to start loading.
 * loadHomeData fetches the account and device, writes them into SessionCache, may reconnect the
 * SocketClient, then requests device info and policy and picks which warning to show. onRefresh,
 * refresh and onResume re-enter that flow; the companion's needRefresh flag lets other code ask
 * for one reload on the next resume.
 */
package com.galnonex.galnonex33.fragment

import android.app.Dialog
import android.graphics.Rect
import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.jpush.android.api.JPushInterface
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.overseagrapher.Activity.PreMainActivity
import com.galnonex.lib.network.SocoRequest
import com.galnonex.lib.utils.AppInfo
import com.galnonex.lib.utils.LocationUtils
import com.galnonex.lib.utils.SharedPrefsUtils
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.lib.utils.getColor
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.activity.ScDiagnoseActivity
import com.galnonex.galnonex33.activity.ScHistoryTrailActivity
import com.galnonex.galnonex33.activity.ScHomeActivity
import com.galnonex.galnonex33.activity.ScNotificationActivity
import com.galnonex.galnonex33.activity.ScRemoteUnlockActivity
import com.galnonex.galnonex33.activity.ScRidingStatisticsActivity
import com.galnonex.galnonex33.network.bean.ScDeviceInfoBean
import com.galnonex.galnonex33.network.bean.ScGreetingBean
import com.galnonex.galnonex33.network.bean.ScUpdateBean
import com.galnonex.galnonex33.network.bean.SeGetBean
import com.galnonex.galnonex33.network.body.SeActiveBody
import com.galnonex.galnonex33.util.AppUtils
import com.galnonex.galnonex33.util.SessionCache
import com.galnonex.galnonex33.jpush.AppConstants
import app.network.ApiClient
import app.network.Hosts
import app.network.ResponseCallback
import app.dialog.DialogFactory
import app.map.GeoCodeHelper
import app.socket.SocketClient
import app.ui2.ViewTaskRunnable
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import pub.devrel.easypermissions.EasyPermissions

/**
 * 车辆
 */
class ScHomeFragment : ScBaseFragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener,
    ScHomeActivity.Refreshable
{
    // Registered in onCreate, because the Activity Result API needs registration before the
    // fragment starts. Only onItemClick position 3 launches it, and MarketResultCallback receives
    // the storage-permission result.
    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>
    // Path of the home image last handed to Glide, so a reload fetches the image again only when
    // the device's path changes; null means no image is shown.
    private var homePageImage: String? = null
    /**
     * 标记是否已显示警告
     */
    var warningShown: Boolean = false
    var pendingDialog: Dialog? = null
    var secondaryDialog: Dialog? = null
    // Parallel to featureTitles by index. The adapter's data, the title lookup in convert and the
    // positions in onItemClick all assume this order, so all three must change together.
    private val featureIcons = arrayOf(
        R.drawable.icon_riding_statistics, R.drawable.icon_historical_track,
        R.drawable.icon_fault_detection, R.drawable.icon_front_camera
    )
    private val featureTitles = arrayOf(
        R.string.ride_statistics, R.string.historical_track,
        R.string.fault_detection, R.string.front_camera
    )

    override fun getLayoutId(): Int = R.layout.fragment_home
    override fun onViewClicked(view: View) {
        when (view.id) {
            R.id.imageView_closeWarning -> {
                ViewUtils.fadeOut(relativeLayout_warning)
            }
            R.id.textView_active -> {
                // After a successful activation the button reads "ok", so a second tap only closes
                // the banner instead of sending the activation again.
                if (textView_active.text.toString() == AppUtils.getString(R.string.ok)) {
                    ViewUtils.fadeOut(relativeLayout_warning)
                    return
                }
                val body = SeActiveBody().apply {
                    // Takes the ICCID from the cached device; it is null if loadHomeData has not
                    // stored a device yet.
                    iccid = SessionCache.device?.iccid
                }
                SocoRequest.Builder<String>().run {
                    listener = this@ScHomeFragment
                    dialog = DialogFactory.showLoadingDialog(view.context)
                    useCallback = true
                    observable = ApiClient.createRepairService()
                        .activateSimCard(body)
                    callback = object : ResponseCallback<String>() {
                        override fun onError(error: Throwable?) {
                            // On failure the button text stays unchanged, so tapping it again
                            // retries the activation.
                            textView_warningMessage.setText(R.string.active_failed)
                        }

                        override fun onSuccess(data: String) {
                            textView_warningMessage.setText(R.string.active_success)
                            textView_active.setText(R.string.ok)
                        }
                    }
                    build().execute()
                }
            }
            R.id.linearLayout_unlock -> {
                // Remote unlock opens only when the cached device's isCanLock is exactly "1"; a
                // null device or any other value ignores the tap.
                if (SessionCache.device?.isCanLock == ("1")) {
                    launchActivity(ScRemoteUnlockActivity::class.java)
                }
            }
            R.id.relativeLayout_message -> {
                launchActivity(ScNotificationActivity::class.java)
            }
            R.id.tv_goto_wechat -> {
                // Clears demo mode before asking the host to switch tabs; if the host is not a
                // ScHomeActivity, only the flag changes.
                SessionCache.isLoggedOut = false
                val activity = activity as? ScHomeActivity
                activity?.useBannerFirstTab()
            }
        }
    }

    override fun initView(view: View) {
        bindClicks(
            R.id.imageView_closeWarning,
            R.id.tv_goto_wechat,
            R.id.linearLayout_unlock,
            R.id.relativeLayout_message
        )
        textView_location.isSelected = true
        swipeRefreshLayout.run {
            // 适配全面屏底部按钮
            val button = this@ScHomeFragment.resources.getDimensionPixelSize(R.dimen.navigationBarHeight) + ViewUtils.dpToPx(
                view.context,
                20f
            )
            setProgressViewOffset(false, 0, button + ViewUtils.getStatusBarHeight(view.context))
            setOnRefreshListener(this@ScHomeFragment)
            setColorSchemeColors(getColor(R.color.red_ff3b30))
            setProgressBackgroundColorSchemeColor(getColor(R.color.grey_35353c))
        }
        val layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        recyclerView.layoutManager = layoutManager
        // The adapter's items are the icon ids, but convert looks up both arrays by adapter
        // position instead of using the item.
        val adapter = object : BaseQuickAdapter<Int, BaseViewHolder>(
            R.layout.item_home_button,
            featureIcons.toList()
        ) {
            override fun convert(holder: BaseViewHolder, item: Int?) {
                // The position indexes featureIcons and featureTitles directly, so any header or
                // extra item in this adapter would shift the lookups or run past the arrays.
                val adapterPosition = holder.absoluteAdapterPosition
                holder.setImageResource(R.id.imageView, featureIcons[adapterPosition])
                    .setText(R.id.textView, featureTitles[adapterPosition])
            }

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                // Width is (screen width − 30dp − 3×10dp) / 3.3, which shows three buttons and
                // part of a fourth. At 1080px and density 3 that is (1080 − 90 − 90) / 3.3 ≈
                // 272px.
                holder.itemView.layoutParams.width = (((resources.displayMetrics.widthPixels
                    - ViewUtils.dpToPx(AppInfo.application, 30f)
                    - ViewUtils.dpToPx(AppInfo.application, 10f) * 3)) / 3.3f).toInt()
            }
        }
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // The first item gets 30dp on the left and every later item a 10dp gap; only the
                // last item gets 30dp on the right. These insets are the same 30dp and 10dp that
                // the width formula above subtracts.
                val position = parent.getChildAdapterPosition(view)
                outRect.left = ViewUtils.dpToPx(
                    AppInfo.application,
                    if (position == 0) 30f else 10f
                )
                outRect.right = ViewUtils.dpToPx(
                    AppInfo.application,
                    if (position == adapter.itemCount - 1) 30f else 0f
                )
            }
        })
        adapter.setOnItemClickListener(this)
        recyclerView.adapter = adapter
        // In demo mode refresh is disabled and the status area shows fixed values. GPS strength 15
        // is above 12, so getSignalIconByStrength gives icon_signal_4, and GSM level 4 maps to
        // icon_signal_4 as well.
        if (SessionCache.isLoggedOut) {
            swipeRefreshLayout.isEnabled = false
            relativeLayout_virtualMode.visibility = View.VISIBLE
            imageView360.setImageResource(R.drawable.icon_default_ts)
            textView_gps.setCompoundDrawablesWithIntrinsicBounds(
                0, 0,
                getSignalIconByStrength(15), 0
            )
            textView_gsm.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                getSignalIconByLevel(4),
                0
            )
            textView_batteryPercent.text = "100"
            textView_distance.text = "58"
            imageView_vehicleSharing.visibility = View.INVISIBLE
            imageView_power.setImageResource(R.drawable.icon_power_off)
            textView_power.setText(R.string.power_off)
            view_batteryPercent.run {
                setBackgroundResource(R.drawable.bg_green_solid_8_radius)
                // The runnable goes on the view's message queue, so it runs after initView
                // returns. This path passes 0, the logged-in path below passes 1 and onResume
                // passes 2.
                post(HomeRefreshRunnable(this@ScHomeFragment, 0))
            }
            // The listener receives the phone's position, which stands in for the vehicle's
            // location in demo mode.
            LocationUtils.requestLocation(context, GpsLocationListener(), getString(R.string.open_gps))
        } else {
            swipeRefreshLayout.post(HomeRefreshRunnable(this, 1))
        }
    }

    // Fetches the account and device in one request. A null body is routed to onError, so both
    // failure paths stop the refresh spinner the same way.
    fun loadHomeData() {
        SocoRequest.Builder<SeGetBean>().run {
            listener = this@ScHomeFragment
            observable = ApiClient.createRepairService().get()
            callback = object : ResponseCallback<SeGetBean>() {
                override fun onError(error: Throwable?) {
                    // Null error gives the generic error text and IOException gives the network
                    // text. Any other error uses its own message, and if that message is null or
                    // empty no toast appears.
                    val errorMessage = if (error == null) {
                        AppUtils.getString(R.string.error)
                    } else if (error is IOException) {
                        AppUtils.getString(R.string.bad_network)
                    } else {
                        error.message
                    }
                    if (!errorMessage.isNullOrEmpty()) {
                        ViewUtils.showToastMessage(errorMessage)
                    }
                    swipeRefreshLayout.isRefreshing = false
                }

                override fun onSuccess(data: SeGetBean?) {
                    if (data == null) {
                        onError(null)
                        return
                    }
                    // isLoaded is true only when forumStatus is exactly 1.
                    SessionCache.isLoaded = data.forumStatus == 1
                    if (data.user != null) {
                        if (data.user.isWarnPush == 1) {
                            // Each alias call takes the next sequence number. The alias is the
                            // user id as text.
                            AppConstants.getInstance().setAlias(AppInfo.application, "${data.user.userId}")
                        }
                        SessionCache.user = data.user
                        // The shop URL is saved only when the response has a non-empty one, so an
                        // earlier saved value survives an empty field.
                        if (!data.user.yzUrl.isNullOrEmpty()) {
                            SharedPrefsUtils.prefs.edit().putString("shop_url", data.user.yzUrl).apply()
                        }
                    }
                    if (data.device != null) {
                        // The sharing icon shows only when the device is shared with at least one
                        // person.
                        imageView_vehicleSharing.visibility = if (data.device.shareNum > 0) View.VISIBLE else View.GONE
                        SessionCache.device = data.device
                        SocketClient.instance.run {
                            // Locking the SocketClient instance makes the check and the start of a
                            // connect thread a single step for any code that locks the same
                            // object. The connection is kept when a channel and a connect thread
                            // exist and the token equals the current one. It is also left alone
                            // when the cached device has no number. In every other case the old
                            // channel is disconnected and a new thread runs ViewTaskRunnable.
                            synchronized(this) {
                                if (channel != null
                                    && SocketClient.connectThread != null
                                    && token != null
                                    && token == AppUtils.getToken()
                                ) {
                                    // return@run leaves only the SocketClient block, so the
                                    // device-info and policy requests below still run.
                                    return@run
                                }
                                if (SessionCache.device?.deviceNo.isNullOrEmpty()) {
                                    return@run
                                }
                                channel?.disconnect()
                                SocketClient.connectThread = Thread(ViewTaskRunnable(this)).apply { start() }
                            }
                        }
                        SocoRequest.Builder<ScDeviceInfoBean>().run {
                            listener = this@ScHomeFragment
                            // Uses the device number that was just written into SessionCache
                            // above.
                            observable = ApiClient.createRepairService().getDeviceInfo(SessionCache.device?.deviceNo)
                            callback = DeviceInfoUpdater(this@ScHomeFragment)
                            build().execute()
                        }
                        AppUtils.requestPolicy(this@ScHomeFragment, null, PolicyUpdater(this@ScHomeFragment))
                        imageView_360sign.visibility = View.INVISIBLE
                        data.device?.let {
                            if (!it.homePageImg.isNullOrEmpty()) {
                                // An empty or missing homePageImg clears both the cached path and
                                // the ImageView, so a later non-empty path always loads again.
                                if (homePageImage == null || homePageImage != it.homePageImg) {
                                    homePageImage = it.homePageImg
                                    Glide.with(AppInfo.application)
                                        .load(Hosts.INSTANCE.fileBaseUrl + it.homePageImg)
                                        .into(imageView360)
                                }
                            } else {
                                homePageImage = null
                                imageView360.setImageResource(0)
                            }
                            // Warning order: a device number containing "035" shows the SIM
                            // warning only when iccidState is 2, and otherwise returns with the
                            // banner and warningShown unchanged. If not, linkOrderStatus 1, 3 or 5
                            // shows the SIM warning. If not, iccidState 1 together with
                            // deviceIccidState 1 shows the GSM warning. For example, "A035X" with
                            // iccidState 1 changes nothing, while "B100" with linkOrderStatus 3
                            // shows the SIM warning.
                            if ((it.deviceNo).contains("035")) {
                                if (it.iccidState != 2) {
                                    return
                                }
                                showSimCardWarning(this@ScHomeFragment)
                            } else if (it.linkOrderStatus == 1 || it.linkOrderStatus == 3 || it.linkOrderStatus == 5) {
                                showSimCardWarning(this@ScHomeFragment)
                            } else if (it.iccidState == 1 && it.deviceIccidState == 1) {
                                warningShown = true
                                textView_warningTitle.visibility = View.GONE
                                textView_warningMessage.setText(R.string.gsm_warning)
                                textView_active.visibility = View.GONE
                                ViewUtils.fadeIn(relativeLayout_warning)
                            } else {
                                // This branch only resets the flag; a banner that is already
                                // visible is not faded out here.
                                warningShown = false
                            }
                        }
                        // With a device present onSuccess ends here, so the spinner reset and the
                        // banner broadcast below run only when the response has no device.
                        return
                    }
                    swipeRefreshLayout.isRefreshing = false
                    ScHomeActivity.sendBannerStatusBroadcast()
                }
            }
            build().execute()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            MarketResultCallback(this, 0)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // needRefresh lives in the companion, so other code can set it through setNeedRefresh without
    // holding a fragment; onResume reads it and clears it.
    companion object SignalIconHelper {
        private var needRefresh = false

        @JvmStatic
        fun setNeedRefresh(value: Boolean) {
            this.needRefresh = value
        }

        /**
         * Fills the banner with the SIM title, message and activate button, and binds the button's
         * click each time the banner is shown, so onViewClicked receives textView_active.
         */
        fun showSimCardWarning(fragment: ScHomeFragment) {
            fragment.warningShown = true
            fragment.textView_warningTitle.setText(R.string.sim_card)
            fragment.textView_warningTitle.visibility = View.VISIBLE
            fragment.textView_warningMessage.setText(R.string.active_warning_content)
            fragment.textView_active.visibility = View.VISIBLE
            fragment.bindClicks(R.id.textView_active)
            ViewUtils.fadeIn(fragment.relativeLayout_warning)
        }

        @JvmStatic
        fun getSignalIconByStrength(signalStrength: Int): Int {
            if (signalStrength <= 2) {
                return R.drawable.icon_signal_0
            }
            if (signalStrength <= 5) {
                return R.drawable.icon_signal_1
            }
            if (signalStrength <= 8) {
                return R.drawable.icon_signal_2
            }
            if (signalStrength <= 12) {
                return R.drawable.icon_signal_3
            }
            return R.drawable.icon_signal_4
        }

        @JvmStatic
        fun getSignalIconByLevel(signalLevel: Int): Int {
            when (signalLevel) {
                0 -> {
                    return R.drawable.icon_signal_0
                }

                1 -> {
                    return R.drawable.icon_signal_1
                }

                2 -> {
                    return R.drawable.icon_signal_2
                }

                3 -> {
                    return R.drawable.icon_signal_3
                }

                4 -> {
                    return R.drawable.icon_signal_4
                }

                else -> {
                    return R.drawable.icon_signal_0
                }
            }
        }
    }

    // Positions follow the order of featureIcons: statistics, history track, fault detection,
    // front camera.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        when (position) {
            0 -> {
                //骑行统计
                launchActivity(ScRidingStatisticsActivity::class.java)
            }

            1 -> {
                //历史轨迹
                launchActivity(ScHistoryTrailActivity::class.java)
            }

            2 -> {
                //故障检测
                launchActivity(ScDiagnoseActivity::class.java)
            }

            3 -> {
                // The camera is refused in demo mode before any permission check runs.
                if (SessionCache.isLoggedOut) {
                    ViewUtils.showToastResource(R.string.virtual_mode_not_surpport)
                    return
                }
                //行车记录仪
                if (EasyPermissions.hasPermissions(
                        view.context,
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"
                    )
                ) {
                    launchActivity(PreMainActivity::class.java)
                } else {
                    permissionLauncher.launch(
                        arrayOf(
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"
                        )
                    )
                }
            }
        }
    }

    // Runs on the swipe gesture: it reloads home data and checks for an app upgrade using this
    // build's version code and the platform text "ANDROID".
    override fun onRefresh() {
        loadHomeData()
        SocoRequest.Builder<ScUpdateBean>().run {
            listener = this@ScHomeFragment
            observable = ApiClient.createRepairService().checkUpgrade(AppInfo.versionCode, "ANDROID")
            callback = UpdateChecker(this@ScHomeFragment)
            build().execute()
        }
    }

    // The greeting is fetched on every resume, and the virtual-mode overlay and swipe enablement
    // follow the current logout state.
    override fun onResume() {
        super.onResume()
        SocoRequest.Builder<ScGreetingBean>().run {
            listener = this@ScHomeFragment
            observable = ApiClient.createRepairService().getGreeting()
            callback = GreetingUpdater(this@ScHomeFragment)
            build().execute()
        }
        if (!SessionCache.isLoggedOut) {
            relativeLayout_virtualMode.visibility = View.GONE
        }
        swipeRefreshLayout.isEnabled = !SessionCache.isLoggedOut
        if (SessionCache.isLoggedOut || !needRefresh) {
            return
        }
        // The flag is cleared before the runnable is posted, so each call to setNeedRefresh(true)
        // triggers at most one reload.
        needRefresh = false
        swipeRefreshLayout.post(HomeRefreshRunnable(this, 2))
    }

    // Called through ScHomeActivity.Refreshable. It does nothing before the view exists or in demo
    // mode; otherwise it shows the spinner itself, because loadHomeData does not.
    override fun refresh() {
        if (rootView == null || SessionCache.isLoggedOut) {
            return
        }
        swipeRefreshLayout.isRefreshing = true
        loadHomeData()
    }

    // Used only in demo mode; only location updates are acted on, and the provider and status
    // callbacks are empty.
    inner class GpsLocationListener : LocationListener {
        override fun onProviderDisabled(provider: String) {
        }

        override fun onProviderEnabled(provider: String) {
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
        }

        override fun onLocationChanged(location: Location) {
            ScDeviceInfoBean().run {
                latitude = location.latitude
                longitude = location.longitude
                // The time stamp is the phone's current time, not the fix time, formatted with the
                // device's default locale.
                lastGpsTime = SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault()).format(Date())
                // Demo mode shows the phone's place where the vehicle's would be, while the page is shown.
                if (this@ScHomeFragment.view != null) {
                    GeoCodeHelper.reverseGeoCode(latitude, longitude, ReverseGeoCodeListener(this@ScHomeFragment, this))
                }
            }
        }
    }
}
