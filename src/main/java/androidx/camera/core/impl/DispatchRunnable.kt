/*
 * A Runnable that performs one queued step for a single target object: starting live RTSP
 * playback, showing or closing loading dialogs, ending refresh spinners, turning a device serial
 * into a date, sending device requests, starting a MediaCodec, running countdowns, or sizing
 * layouts. Each constructor overload takes one target type and stores a fixed integer kind with
 * it. run() switches on that kind and casts the target back to that type. Neither field changes
 * after construction, so one instance always repeats the same step. Most branches change views,
 * which Android allows only on the thread that created them.
 */
package androidx.camera.core.impl

import android.media.MediaCodec
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.helper.widget.Carousel
import com.example.overseagrapher.Bean.SdDeleteBean
import com.example.overseagrapher.DialogFragment.LoadingDialog
import com.example.overseagrapher.DialogFragment.LoadingSuccessDialog
import com.example.overseagrapher.Fragment.DeleteUiUpdater
import com.example.overseagrapher.Fragment.RealTimeCallback
import com.example.overseagrapher.Fragment.RealTimeErrorListener
import com.example.overseagrapher.Fragment.RealTimeFragment
import com.example.overseagrapher.Fragment.RealTimeFullscreenClickListener
import com.example.overseagrapher.Fragment.SdCardFragment
import com.example.overseagrapher.Fragment.SdCardLoadCallback
import com.example.overseagrapher.Fragment.SdCardDeleteTask
import com.example.overseagrapher.Presenter.FormatSdcardConfirmListener as SettingPresenterOpenTask
import com.example.overseagrapher.Presenter.FormatSdcardCallback as SettingPresenterOpenCallback
import com.example.overseagrapher.Presenter.RecoverySettingsConfirmListener as SettingPresenterSaveTask
import com.example.overseagrapher.Presenter.RecoverySettingsCallback as SettingPresenterSaveCallback
import com.example.overseagrapher.Presenter.UpgradeCommandCallback
import com.example.overseagrapher.Presenter.FirmwareUpgradePresenter
import com.example.overseagrapher.Presenter.BaseActivityPresenter
import com.example.overseagrapher.R
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.google.common.util.concurrent.ListenableFuture
import com.fentera.sdk.base.CameraType
import com.galnonex.galnonex33.activity.ScBaseSwipeRecyclerViewActivity
import com.galnonex.galnonex33.activity.ScLoginByPasswordActivity
import com.galnonex.galnonex33.activity.CountDownObserver
import com.galnonex.galnonex33.activity.ScPaySuccessActivity
import com.galnonex.galnonex33.activity.ScRecyclerViewActivity
import com.galnonex.galnonex33.activity.ScRidingStatisticsActivity
import com.galnonex.galnonex33.activity.ScSignUpResultActivity
import com.galnonex.galnonex33.activity.ScVehicleManageActivity
import com.galnonex.galnonex33.activity.insurance.InsuranceHomePageActivity
import com.galnonex.galnonex33.activity.RidingStatisticsCallback
import request.RequestBuilder2 as ApiRequest
import camera.CameraService as DeviceClient
import player.PlaybackController as OrientationHelper
import com.shuyu.gsyvideoplayer.utils.GSYVideoType as ScreenDisplayType
import player.PlayerOption as PlayerOptionModel
import player.PlayerOptionBuilder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * 按 [type] 将执行分发到 [target] 对应逻辑块的 [Runnable]。
 */
class DispatchRunnable : Runnable {
    /**
     * Kind set by the constructor overload and read only by run() to choose a branch; kinds 1, 2,
     * 3, 16, 18 and 19 do nothing.
     */
    val type: Int
    /**
     * The object the chosen branch acts on, held as Any. Only the constructors set it, always
     * together with type, so each cast in run() matches the object that was passed.
     */
    val target: Any

    /**
     * Returns nothing; every effect lands on target, on views or on the device, and a cast or call
     * that throws ends the step with no cleanup.
     */
    override fun run() {
        when (type) {
            0 -> (target as CameraStateRegistry.OnOpenAvailableListener).onOpenAvailable()

            // Kinds 1, 2 and 3 stood for CameraX / ConstraintLayout internal steps with no public
            // API; no app code constructs them.
            1, 2, 3 -> Unit

            4 -> {
                val srf = target as RealTimeFragment
                // Created only when missing and kept on the fragment, so a later run reuses the
                // same builder.
                if (srf.optionBuilder == null) srf.optionBuilder = PlayerOptionBuilder()

                // Rebuilt on every run. It forces RTSP over TCP and allows only the video stream;
                // the numbers are passed to the player as given.
                val options = java.util.ArrayList<PlayerOptionModel>().apply {
                    add(PlayerOptionModel(1, "rtsp_transport", "tcp"))
                    add(PlayerOptionModel(1, "rtsp_flags", "prefer_tcp"))
                    add(PlayerOptionModel(1, "allowed_media_types", "video"))
                    add(PlayerOptionModel(1, "timeout", 60000))
                    add(PlayerOptionModel(1, "buffer_size", 10240))
                    add(PlayerOptionModel(1, "infbuf", 1))
                    add(PlayerOptionModel(1, "analyzemaxduration", 50000))
                    add(PlayerOptionModel(1, "probesize", 8192))
                    add(PlayerOptionModel(1, "flush_packets", 1))
                    add(PlayerOptionModel(4, "packet-buffering", 0))
                    add(PlayerOptionModel(4, "skip_loop_filter", 0))
                    add(PlayerOptionModel(4, "skip_frame", 0))
                    add(PlayerOptionModel(4, "max_cached_duration", 3000))
                }
                com.shuyu.gsyvideoplayer.b.m().f = options

                // Created once and bound to the host activity and the fragment's video view, then
                // reused.
                if (srf.orientationHelper == null) {
                    srf.orientationHelper = OrientationHelper(srf.hostActivity, srf.fragment_realtime_scv)
                }

                // Any camera type other than the one checked here uses the second stream address.
                // The host comes from config.AppConfig (setting stubs.camera.host, default the camera's own).
                val url = if (request.RequestBuilder2.cameraType == CameraType.xiaoYi) {
                    config.AppConfig.getRtspBaseUrl() + "livestream/12"
                } else {
                    config.AppConfig.getRtspBaseUrl() + "264_rt"
                }
                ScreenDisplayType.setShowType(-4)
                // The non-null assertion holds because the builder was created above if it was
                // missing. The properties must all be set before build, which applies them to
                // fragment_realtime_scv.
                srf.optionBuilder!!.apply {
                    cacheWithPlay = false
                    this.url = url
                    showPauseCover = true
                    videoTitle = "行车记录仪(实时画面)"
                    looping = true
                    rotateViewAuto = true
                    rotateWithSystem = true
                    autoFullWithSize = true
                    playTag = srf.logTag
                    showFullAnimation = true
                    needLockFull = true
                    touchGestureEnabled = true
                    // 实时播放的回调与监听
                    videoCallback = RealTimeCallback(srf)
                    lockClickListener = RealTimeErrorListener(srf)
                    build(srf.fragment_realtime_scv)
                }
                // Rotation tracking is switched on only after build has attached the player to the
                // view.
                srf.orientationHelper.setEnabled(true)
                srf.fragment_realtime_scv.titleTextView.visibility = View.GONE
                srf.fragment_realtime_scv.backButton.visibility = View.GONE
                srf.fragment_realtime_scv.fullscreenButton.setOnClickListener(RealTimeFullscreenClickListener(srf))
                srf.fragment_realtime_scv.D()
            }

            5 -> {
                val fragment = target as SdCardFragment
                val bunlde = Bundle()
                // LOADINGSTR is the Bundle key for the dialog text, the same key kinds 13 and 14
                // give LoadingDialog.
                bunlde.putString("LOADINGSTR", fragment.resources.getString(R.string.loading_success))
                LoadingSuccessDialog.showDialog(fragment.hostActivity.supportFragmentManager, bunlde, 1500)
            }

            6 -> {
                (target as SdCardFragment.RefreshCallback).outer.fragment_sdcard_container.isRefreshing = false
            }

            7 -> {
                val task = target as SdCardDeleteTask
                // Order: detach the ball's listener, post SdDeleteBean(3, ""), refresh the
                // adapter, queue DeleteUiUpdater, log the remaining size, then toast the totals.
                Log.i(task.fragment.logTag, "delectSingleInfo thread ")
                task.fragment.fragment_sdcard_ball.setListener(null)
                task.fragment.eventBus.post(SdDeleteBean(3, ""))
                task.fragment.adapter.notifyDataSetChanged()
                // runOnUiThread runs DeleteUiUpdater at once when already on the UI thread, so the
                // size log then sees its effect; from another thread it is only queued.
                task.fragment.hostActivity.runOnUiThread(DeleteUiUpdater(task.fragment))
                Log.i(task.fragment.logTag, "trueDatas size end" + task.fragment.trueDatas.size)
                // The format gets the two counts in order; for example successCount 4 and
                // failCount 1 fill its first and second placeholders with 4 and 1.
                Toast.makeText(
                    task.fragment.activity, task.fragment.getString(
                        R.string.delete_result_format,
                        task.fragment.successCount, task.fragment.failCount
                    ), Toast.LENGTH_LONG
                ).show()
            }

            9 -> {
                (target as SdCardLoadCallback).fragment.fragment_sdcard_container.isRefreshing = false
            }

            10 -> {
                val p = target as BaseActivityPresenter
                // The raw serial is always shown further down; only the date field depends on its
                // length.
                val b = p.deviceInfo.getDeviceSnCode()
                // 序列号第 10~11 位为年份，第 12~13 位为周数，据此推算日期
                if (!TextUtils.isEmpty(b) && b.length > 14) {
                    val week = b.substring(10, 12)
                    val num = b.substring(12, 14)

                    val year = "20$week"
                    val cal = GregorianCalendar()
                    // The base date is January 1 of the parsed year. Example:
                    // digits "23" then "05" give year 2023, so the base is 2023-01-01. Adding (5 -
                    // 1) * 7 = 28 days gives 2023-01-29, a Sunday, and moving to that week's
                    // Monday gives 2023-01-23.
                    cal.set(Calendar.YEAR, Integer.valueOf(year))
                    cal.set(Calendar.MONTH, 0)
                    cal.set(Calendar.DAY_OF_MONTH, 1)

                    // The clone leaves the January 1 base untouched. Despite its name, firstMonDay
                    // is the base plus (num - 1) weeks and need not be a Monday.
                    val firstMonDay = cal.clone() as GregorianCalendar
                    firstMonDay.add(Calendar.DATE, (Integer.valueOf(num) - 1) * 7)

                    val firstSunday = firstMonDay.time
                    // hh is the 12-hour clock. Only year, month and day are set, so hour and
                    // minute come from the current time of day when both calendars were created.
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd hh:mm")
                    val calendar: Calendar = GregorianCalendar()
                    // With Monday as the first day, setting DAY_OF_WEEK to MONDAY moves a Sunday
                    // back six days instead of forward one.
                    calendar.firstDayOfWeek = Calendar.MONDAY
                    calendar.time = firstSunday
                    calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)
                    val monday = calendar.time
                    val time = dateFormat.format(monday)
                    p.attachedView().getDtvView().text = time
                }
                // These three fields are filled even when the serial is too short for a date.
                p.attachedView().getFcscView().text = b
                p.attachedView().getDwnvView().text = p.getHardwareVersion()
                p.attachedView().getDwpvView().text = p.deviceInfo.getDeviceFirmVersion()
            }

            11 -> {
                // The firmware is unpacked: the status line (upload progress, then install state)
                // is shown.
                val p = target as FirmwareUpgradePresenter
                p.attachedView().getDsView().visibility = View.VISIBLE
            }

            12 -> {
                val p = target as UpgradeCommandCallback
                // Writes the install message into the same status view that kind 11 makes visible.
                p.owner.attachedView().getDsView().text =
                    p.owner.activity.fetchString(R.string.firminstall)
            }

            13 -> {
                val task = target as SettingPresenterOpenTask
                val data = android.os.Bundle()
                data.putString(
                    "LOADINGSTR",
                    task.outer.presenter.activity.fetchString(R.string.loadinging).toString()
                )
                // The dialog is shown before either request is sent, so it covers the whole wait.
                val loadingDialog = LoadingDialog()
                //初始化loadingDialog，并设置其参数
                loadingDialog.arguments = data
                //显示Dialog
                loadingDialog.show(
                    task.outer.presenter.activity.supportFragmentManager,
                    loadingDialog.dialogTag
                )

                // The one-element array gives the callbacks a mutable counter that starts at 0.
                val everyTime = intArrayOf(0)
                // The two format requests of the settings screen, as FormatSdcardConfirmListener sends them.
                val format = ApiRequest("3010").apply { params["par"] = "1" }
                val record = ApiRequest("3001").apply { params["par"] = "1" }
                // Both callbacks receive the same task, dialog and counter array, so a count one
                // of them records is seen by the other.
                DeviceClient.client.enqueue(format.build(), SettingPresenterOpenCallback(task, loadingDialog, everyTime))
                DeviceClient.client.enqueue(record.build(), SettingPresenterOpenCallback(task, loadingDialog, everyTime))
            }

            14 -> {
                val task = target as SettingPresenterSaveTask
                val data = android.os.Bundle()
                data.putString(
                    "LOADINGSTR",
                    task.outer.presenter.activity.fetchString(R.string.loadinging).toString()
                )
                val loadingDialog = LoadingDialog()
                //初始化loadingDialog，并设置其参数
                loadingDialog.arguments = data
                //显示Dialog
                loadingDialog.show(
                    task.outer.presenter.activity.supportFragmentManager,
                    loadingDialog.dialogTag
                )

                // The single callback receives the dialog that was just shown, as the kind 13
                // callbacks do.
                val eventCallback = SettingPresenterSaveCallback(task, loadingDialog)
                DeviceClient.transport.send(
                    ApiRequest("3036").build(), eventCallback
                )
            }

            // Closes a LoadingDialog such as the ones kinds 13 and 14 open.
            15 -> {
                (target as LoadingDialog).dismissLoading()
            }

            16 -> {
                // An AnalyticsCollector-internal step with no public API; no app code constructs it.
            }

            // MediaCodec.start throws IllegalStateException unless the codec has been configured
            // first.
            17 -> {
                (target as MediaCodec).start()
            }

            18 -> {
                // An SsMediaSource-internal step (smooth streaming is not in the build); no app
                // code constructs this kind.
            }

            19 -> {
                // A SphericalGLSurfaceView-internal step with no public API; no app code constructs it.
            }

            // The spinner is switched on and the load is started directly through onRefresh,
            // without waiting for a pull gesture.
            20 -> {
                val activity = target as ScBaseSwipeRecyclerViewActivity<*>
                activity.refreshLayout.isRefreshing = true
                activity.onRefresh()
            }

            21 -> {
                (target as ScLoginByPasswordActivity).login()
            }

            // The countdown values reach CountDownObserver on the main thread: 5 at once, then one
            // less each second down to 0.
            22 -> {
                val activity = target as ScPaySuccessActivity
                countdown()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CountDownObserver(activity))
            }

            23 -> {
                val activity = target as ScRecyclerViewActivity<*>
                activity.refreshLayout.isRefreshing = true
                activity.onRefresh()
            }

            24 -> {
                val activity = target as ScRidingStatisticsActivity
                // The list is read from a field of the activity class, not from this instance.
                val data = ScRidingStatisticsActivity.ridingRecords
                activity.adapter.setNewData(data)
                // Scrolls to the last row; with 12 items the target position is 11.
                activity.recyclerView.smoothScrollToPosition(activity.adapter.itemCount - 1)
            }

            25 -> {
                // Jumps to the last row without animation, unlike kind 24.
                val holder = target as RidingStatisticsCallback
                holder.activity.recyclerView.scrollToPosition(holder.activity.adapter.itemCount - 1)
            }

            26 -> {
                val activity = target as ScSignUpResultActivity
                countdown()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CountDownObserver(activity))
            }

            // Kind 27 (the topic screen's content height under a title bar and an input bar) came
            // from another version of ScTopicDetailActivity, whose layout has neither.

            28 -> {
                // The heights are read from views that have already been laid out. Example: root
                // 2000 and title bar 150 with swipeOffset 50 give the container 2000 - 150 - 100 =
                // 1750.
                val activity = target as ScVehicleManageActivity
                val relativeHeight = activity.rootLayout.height
                val titleBarHeight = activity.titleBar.height
                activity.historyContainer.layoutParams.height =
                    relativeHeight - titleBarHeight - activity.swipeOffset * 2
                activity.historyContainer.requestLayout()

                // 历史记录区域的上边距，同时记录下来
                val qiyongHeight = relativeHeight - titleBarHeight - activity.cardPeekHeight - activity.minSwipeHeight
                (activity.historyLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin = qiyongHeight
                activity.extraOffset = qiyongHeight
                activity.historyLayout.requestLayout()
            }

            else -> {
                // Reached by kind 29 and by any kind without its own branch. Top padding is the
                // title height minus the dp65 resource in pixels; for example 300 - 195 = 105.
                val activity = target as InsuranceHomePageActivity
                activity.contentLayout.setPadding(
                    0,
                    activity.titleLayout.height - activity.resources
                        .getDimensionPixelSize(com.galnonex.galnonex33.R.dimen.dp65),
                    0, 0
                )
            }

        }
    }

    /** Counts down the seconds a result screen stays before it moves on: 5, 4 … 0, one a second. */
    private fun countdown(): Observable<Int> =
        Observable.intervalRange(0, 6, 0, 1, java.util.concurrent.TimeUnit.SECONDS).map { 5 - it.toInt() }

    /**
     * Every overload fixes the kind for its parameter type, so the runtime class of the argument
     * decides which branch run() takes.
     */
    constructor(target: MediaCodec) {
        type = 17
        this.target = target
    }

    constructor(target: CameraStateRegistry.OnOpenAvailableListener) {
        type = 0
        this.target = target
    }

    /**
     * Carousel, ListenableFuture and List targets map to kinds 3, 1 and 2, which run() accepts
     * without doing anything.
     */
    constructor(target: Carousel) {
        type = 3
        this.target = target
    }

    constructor(target: LoadingDialog) {
        type = 15
        this.target = target
    }

    constructor(target: RealTimeFragment) {
        type = 4
        this.target = target
    }

    constructor(target: SdCardFragment.RefreshCallback) {
        type = 6
        this.target = target
    }

    constructor(target: SdCardFragment) {
        type = 5
        this.target = target
    }

    constructor(target: SdCardDeleteTask) {
        type = 7
        this.target = target
    }

    constructor(target: SdCardLoadCallback) {
        type = 9
        this.target = target
    }

    constructor(target: SettingPresenterOpenTask) {
        type = 13
        this.target = target
    }

    constructor(target: SettingPresenterSaveTask) {
        type = 14
        this.target = target
    }

    constructor(target: BaseActivityPresenter) {
        type = 10
        this.target = target
    }

    constructor(target: UpgradeCommandCallback) {
        type = 12
        this.target = target
    }

    constructor(target: FirmwareUpgradePresenter) {
        type = 11
        this.target = target
    }

    /**
     * AnalyticsCollector and SphericalGLSurfaceView targets get kinds 16 and 19, also no-ops in
     * run().
     */
    constructor(target: AnalyticsCollector) {
        type = 16
        this.target = target
    }

    constructor(target: SphericalGLSurfaceView) {
        type = 19
        this.target = target
    }

    constructor(target: ListenableFuture<*>) {
        type = 1
        this.target = target
    }

    constructor(target: ScBaseSwipeRecyclerViewActivity<*>) {
        type = 20
        this.target = target
    }

    constructor(target: ScLoginByPasswordActivity) {
        type = 21
        this.target = target
    }

    constructor(target: ScPaySuccessActivity) {
        type = 22
        this.target = target
    }

    constructor(target: ScRecyclerViewActivity<*>) {
        type = 23
        this.target = target
    }

    constructor(target: ScRidingStatisticsActivity) {
        type = 24
        this.target = target
    }

    constructor(target: ScSignUpResultActivity) {
        type = 26
        this.target = target
    }

    constructor(target: ScVehicleManageActivity) {
        type = 28
        this.target = target
    }

    /**
     * Kind 29 has no branch of its own and is handled by the else branch.
     */
    constructor(target: InsuranceHomePageActivity) {
        type = 29
        this.target = target
    }

    constructor(target: RidingStatisticsCallback) {
        type = 25
        this.target = target
    }

    constructor(target: List<*>) {
        type = 2
        this.target = target
    }
}
