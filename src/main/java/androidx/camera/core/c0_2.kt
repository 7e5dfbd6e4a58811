/*
 * Bundles one of nine unrelated jobs into a single Runnable, so one type can be handed to an
 * executor, a handler or a UI thread. Each public constructor stores a fixed kind and three
 * arguments, and run() switches on kind and casts the arguments back to the types that constructor
 * accepted. The jobs are: taking a camera picture; rebuilding the SD card media grid; forwarding
 * ExoPlayer audio, DRM, media-source and video events; sizing a battery bar; sending a lock-power
 * request; and starting an Alipay payment.
 */
package androidx.camera.core

import android.os.Message
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.network.ApiClient
import com.alipay.sdk.app.PayTask
import com.example.overseagrapher.DialogFragment.LoadingDialog
import com.example.overseagrapher.Fragment.SdCardFragment
import com.example.overseagrapher.ItemDecoration.SpacesItemDecoration
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.galnonex.lib.network.SocoRequest
import com.galnonex.galnonex33.activity.ScSharedVehicleActivity
import com.galnonex.galnonex33.activity.SharedDevicePowerCallback
import com.galnonex.galnonex33.activity.insurance.InsurancePayConfirmActivity.PayCallback.PayRunnable
import com.galnonex.galnonex33.network.ScBaseResponse
import com.galnonex.galnonex33.network.bean.ScLockUnlockBean
import com.galnonex.galnonex33.network.bean.ScSharedDeviceBean
import java.util.concurrent.Executor

/** Runs one of several tasks, chosen by [kind], on the three arguments it was built with. */
class c0_2 private constructor(
    @JvmField val kind: Int,
    @JvmField val firstArg: Any,
    @JvmField val secondArg: Any,
    @JvmField val thirdArg: Any) : Runnable {

    /**
     * The primary constructor is private, so kind is only ever set by these overloads. That keeps
     * each kind paired with the argument types run() casts to. The numbers follow the case order
     * in run(), not the order the constructors appear in.
     */
    constructor(itemView: View, progress: View, deviceBean: ScSharedDeviceBean) :
            this(6, itemView, progress, deviceBean)

    constructor(imageCapture: ImageCapture, executor: Executor, callback: ImageCapture.OnImageCapturedCallback) :
            this(0, imageCapture, executor, callback)

    constructor(fragment: SdCardFragment, list: List<*>, loadingDialog: LoadingDialog) :
            this(1, fragment, list, loadingDialog)

    constructor(eventDispatcher: AudioRendererEventListener.EventDispatcher, format: Format, evaluation: DecoderReuseEvaluation) :
            this(2, eventDispatcher, format, evaluation)

    constructor(eventDispatcher: DrmSessionEventListener.EventDispatcher, listener: DrmSessionEventListener, error: Exception) :
            this(3, eventDispatcher, listener, error)

    constructor(eventDispatcher: MediaSourceEventListener.EventDispatcher, listener: MediaSourceEventListener, mediaLoadData: MediaLoadData) :
            this(4, eventDispatcher, listener, mediaLoadData)

    constructor(eventDispatcher: VideoRendererEventListener.EventDispatcher, format: Format, evaluation: DecoderReuseEvaluation) :
            this(5, eventDispatcher, format, evaluation)

    constructor(payRunnable: PayRunnable, orderInfo: String, startTime: String) :
            this(8, payRunnable, orderInfo, startTime)

    constructor(deviceBean: ScSharedDeviceBean, activity: ScSharedVehicleActivity, holder: ScSharedVehicleActivity.SharedViewHolder) :
            this(7, deviceBean, activity, holder)

    /**
     * The work runs on whatever thread calls run(). A case that touches views needs that caller to
     * be the UI thread.
     */
    override fun run() {
        when (kind) {
            // The picture result is delivered to the callback through the given executor.
            0 -> (firstArg as ImageCapture).takePicture(secondArg as Executor, thirdArg as ImageCapture.OnImageCapturedCallback)
            1 -> {
                val fragment = firstArg as SdCardFragment
                val list = secondArg as List<*>
                val loadingDialog = thirdArg as LoadingDialog
                // The flat media list is regrouped, and the result replaces entityList before the
                // adapter is looked up.
                fragment.entityList = fragment.buildGroupedEntities(list as List<com.example.overseagrapher.Bean.MediaDataInfo>, 1)
                if (fragment.layoutManager == null) {
                    // The layout manager is created only on the first run with 8 spans and reused
                    // afterwards.
                    fragment.layoutManager = GridLayoutManager(fragment.hostActivity, 8)
                    fragment.fragment_sdcard_rcy_02!!.setLayoutManager(`fragment`.layoutManager)
                }
                // The decoration count is read once before the loop, and decorations are then
                // removed by index.
                val count = fragment.fragment_sdcard_rcy_02!!.itemDecorationCount
                for (i1 in 0 until count) {
                    fragment.fragment_sdcard_rcy_02!!.removeItemDecorationAt(i1)
                }
                fragment.fragment_sdcard_rcy_02!!.addItemDecoration(SpacesItemDecoration(0, 3, 4))
                // An existing adapter is kept. A new one is built only when none exists, from the
                // entityList just assigned.
                if (fragment.adapter == null) {
                    fragment.adapter = fragment.MediaAdapter(fragment.entityList)
                }
                fragment.initRequestOptions()
                fragment.fragment_sdcard_rcy_02!!.setAdapter(`fragment`.adapter)
                // The lookup decides, per position, how many of the 8 spans an item occupies.
                fragment.layoutManager!!.setSpanSizeLookup(com.example.overseagrapher.Fragment.SdCardSpanSizeLookup(fragment))
                // Stops the pull-to-refresh spinner and closes the loading dialog once the grid is
                // populated.
                fragment.fragment_sdcard_container!!.setRefreshing(false)
                loadingDialog.dismissIfShowing()
                // runOnUiThread only calls run() on the Thread object on the UI thread; no
                // separate thread is started.
                fragment.hostActivity.runOnUiThread(Thread(androidx.camera.core.impl.DispatchRunnable(fragment)))
                fragment.hasLoadedData = true
                fragment.initAdapterListeners()
            }
            2 -> (firstArg as AudioRendererEventListener.EventDispatcher).inputFormatChanged(secondArg as Format, thirdArg as DecoderReuseEvaluation)
            // The dispatcher supplies the windowIndex and mediaPeriodId that accompany the error
            // passed to the listener.
            3 -> (firstArg as DrmSessionEventListener.EventDispatcher).let { (secondArg as DrmSessionEventListener).onDrmSessionManagerError(it.windowIndex, it.mediaPeriodId, thirdArg as Exception) }
            4 -> (firstArg as MediaSourceEventListener.EventDispatcher).let { (secondArg as MediaSourceEventListener).onDownstreamFormatChanged(it.windowIndex, it.mediaPeriodId, thirdArg as MediaLoadData) }
            5 -> (firstArg as VideoRendererEventListener.EventDispatcher).inputFormatChanged(secondArg as Format, thirdArg as DecoderReuseEvaluation)
            6 -> {
                val itemView = firstArg as View
                val progress = secondArg as View
                val bean = thirdArg as ScSharedDeviceBean
                val layoutParams = itemView.layoutParams
                // Multiplying before dividing keeps integer precision; a bmsNum of 0 is treated as
                // 1 to avoid division by zero. For example, nowElec 50, progress width 300 and
                // bmsNum 2 give 50*300/200 = 75 px.
                layoutParams.width = bean.nowElec * progress.width / ((if (bean.bmsNum != 0) bean.bmsNum else 1) * 100)
                itemView.requestLayout()
            }
            7 -> {
                val bean = firstArg as ScSharedDeviceBean
                val activity = secondArg as ScSharedVehicleActivity
                val holder = thirdArg as ScSharedVehicleActivity.SharedViewHolder
                // powerStatus 0 means power is currently off, so the request asks for "on"; any
                // other value requests "off".
                val isChecked = bean.powerStatus == 0
                val listener = ScLockUnlockBean()
                listener.setCarType("A")
                listener.setDeviceNo(bean.deviceNo)
                listener.setType(if (isChecked) "on" else "off")
                val requestBuilder = SocoRequest.Builder<ScBaseResponse<String>>()
                requestBuilder.listener = activity
                requestBuilder.withObservable(ApiClient.createRepairService().checkLockPowerStatus(listener))
                // The result is handled by SharedDevicePowerCallback, which receives the requested
                // state and the row holder. The activity is also registered as the request
                // listener.
                requestBuilder.callback = SharedDevicePowerCallback(bean, activity, isChecked, holder)
                requestBuilder.build().execute()
            }
            else -> {
                // Kind 8 is the only constructor value without its own case, so the payment job
                // lands here.
                val obj = firstArg as PayRunnable
                // payV2 returns a result map once the payment flow ends. The second argument
                // (true) is the flag that shows the SDK's loading view.
                val result = PayTask(obj.`this$0`.`val$activity`).payV2(secondArg as String, true)
                result.put("orderStartTime", obj.`this$0`.`val$activity`.getOrderStartTime(thirdArg as String))
                result.put("order", obj.`this$0`.`val$activity`.orderNo)
                val message = Message()
                message.what = 0
                message.obj = result
                // The map, extended with start time and order number, is posted with what 0 so
                // that payHandler processes it on its own looper.
                obj.`this$0`.`val$activity`.payHandler.sendMessage(message)
            }
        }
    }
}
