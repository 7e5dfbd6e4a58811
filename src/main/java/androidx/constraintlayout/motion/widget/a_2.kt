/*
 * Packages one deferred action as a Runnable so it can be handed to anything that accepts a
 * Runnable and run later on whichever thread calls run. Each public constructor fixes an integer
 * kind from the pair of target and argument types it accepts, and run switches on that kind,
 * casting target and argument back to those types. The branches do unrelated work: closing loading
 * dialogs and showing result dialogs, filling views from device data, forwarding media events,
 * parsing a vehicle diagnosis reply, starting Alipay payments, uploading files and sizing a
 * battery bar. Instances share no state; everything run needs comes from the three fields set at
 * construction.
 */
package androidx.constraintlayout.motion.widget

import android.graphics.SurfaceTexture
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alipay.sdk.app.PayTask
import com.baidu.mapapi.map.Marker
import com.example.overseagrapher.Activity.SettingActivity
import com.example.overseagrapher.Bean.DeviceInfoBean
import com.example.overseagrapher.Bean.FirmwareInfo
import com.example.overseagrapher.Bean.SdCardMultiItemEntity
import com.example.overseagrapher.DialogFragment.IosAlertDialog
import com.example.overseagrapher.DialogFragment.IosSureDialog
import com.example.overseagrapher.DialogFragment.LoadingDialog
import com.example.overseagrapher.DialogFragment.LoadingSuccessDialog
import com.example.overseagrapher.Fragment.SdCardDeleteTask
import androidx.camera.camera2.internal.RemoveDeletedItemTask
import com.example.overseagrapher.ItemDecoration.SpacesItemDecoration
import com.example.overseagrapher.Presenter.BaseActivityPresenter
import com.example.overseagrapher.Presenter.FirmwareDownloadAction
import com.example.overseagrapher.Presenter.FirmwareDownloadCallback
import com.example.overseagrapher.Presenter.LocalAlbumPresenter
import com.example.overseagrapher.Presenter.RecoverySettingsCallback
import com.example.overseagrapher.Presenter.FormatSdcardCallback
import com.example.overseagrapher.R
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.util.NetworkTypeObserver
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.google.gson.Gson
import com.galnonex.lib.network.SocoRequest
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.activity.ScDiagnoseActivity
import com.galnonex.galnonex33.activity.ScHistoryTrailActivity
import com.galnonex.galnonex33.activity.ScServiceMapActivity
import com.galnonex.galnonex33.activity.ScTrailDetailActivity
import com.galnonex.galnonex33.activity.PayResultCallback
import com.galnonex.galnonex33.activity.simcard.SocoSimcardChargeActivity
import com.galnonex.galnonex33.fragment.ScHomeFragment
import com.galnonex.galnonex33.network.bean.ScDeviceInfoBean
import com.galnonex.galnonex33.network.bean.SeVehicleCheckupBean
import com.galnonex.galnonex33.network.socket.SeSocketResponseBean
import app.network.ApiClient
import app.repair.callback.UploadCompletionObserver
import app.dialog.DialogFactory
import app.ui.ActivityDialogHolder
import com.example.overseagrapher.Utils.FileSizeFormatter
import java.io.File
import okhttp3.MultipartBody

/**
 * Runnable that performs one of several posted actions, chosen by [kind],
 * on [target] with [argument].
 */
class a_2 : Runnable {

    /**
     * Selects the branch in run. Only the private constructor sets it, and every public overload
     * passes a fixed value from 0 to 22, so 22 is the only value that reaches the else branch.
     */
    val kind: Int
    /**
     * Receiver of the action. Its concrete type follows from kind, and run casts it back without
     * checking.
     */
    val target: Any
    /**
     * Payload, nullable here. Kinds 1, 2, 4, 6 to 13, 15 and 22 cast it to a non-null type, so
     * null makes run throw for those kinds. Kinds 3, 5, 16 to 21 pass null through to their
     * callee.
     */
    val argument: Any?

    private constructor(kind: Int, target: Any, argument: Any?) {
        this.kind = kind
        this.target = target
        this.argument = argument
    }

    /**
     * Kind numbers do not follow declaration order, so find a branch by the number passed here.
     * The three EventDispatcher overloads differ only by argument type, and the compiler picks
     * among them from the static type of the argument.
     */
    constructor(target: ViewTransition, argument: Array<View?>?) : this(0, target, argument)
    constructor(target: ActivityDialogHolder, argument: LoadingDialog?) : this(1, target, argument)
    constructor(target: SettingActivity.RequestCallback.SuccessRunnable, argument: LoadingDialog?) : this(2, target, argument)
    constructor(target: SdCardDeleteTask, argument: SdCardMultiItemEntity?) : this(3, target, argument)
    constructor(target: RecoverySettingsCallback, argument: LoadingDialog?) : this(7, target, argument)
    constructor(target: FormatSdcardCallback, argument: LoadingDialog?) : this(8, target, argument)
    constructor(target: BaseActivityPresenter, argument: DeviceInfoBean?) : this(4, target, argument)
    constructor(target: FirmwareDownloadCallback, argument: FirmwareInfo?) : this(6, target, argument)
    constructor(target: LocalAlbumPresenter, argument: GridLayoutManager?) : this(5, target, argument)
    constructor(target: AudioRendererEventListener.EventDispatcher, argument: String?) : this(9, target, argument)
    constructor(target: NetworkTypeObserver, argument: NetworkTypeObserver.Listener?) : this(10, target, argument)
    constructor(target: VideoRendererEventListener.EventDispatcher, argument: VideoSize?) : this(11, target, argument)
    constructor(target: VideoRendererEventListener.EventDispatcher, argument: Exception?) : this(13, target, argument)
    constructor(target: VideoRendererEventListener.EventDispatcher, argument: String?) : this(12, target, argument)
    constructor(target: SphericalGLSurfaceView, argument: SurfaceTexture?) : this(14, target, argument)
    constructor(target: ScDiagnoseActivity, argument: SeSocketResponseBean?) : this(15, target, argument)
    constructor(target: ScHistoryTrailActivity, argument: ArrayList<*>?) : this(16, target, argument)
    constructor(target: ScServiceMapActivity, argument: Marker?) : this(17, target, argument)
    constructor(target: ScTrailDetailActivity, argument: ArrayList<*>?) : this(18, target, argument)
    constructor(target: SocoSimcardChargeActivity.OrderCallback.AlipayCallback, argument: String?) : this(21, target, argument)
    constructor(target: PayResultCallback, argument: String?) : this(19, target, argument)
    constructor(target: ScHomeFragment, argument: ScDeviceInfoBean?) : this(22, target, argument)
    constructor(target: UploadCompletionObserver, argument: MultipartBody?) : this(20, target, argument)

    override fun run() {
        when (kind) {
            // Kinds 0 and 9 to 14 only forward to a static helper on the target's class.
            // Kinds 0 and 14 stood for ConstraintLayout / ExoPlayer internal steps with no public
            // API; no app code constructs them.
            0, 14 -> Unit
            // Kinds 1 and 2 swap a loading dialog for a success dialog; they differ only in how
            // the activity is reached.
            1 -> {
                val self = target as ActivityDialogHolder
                val loadingDialog = argument as LoadingDialog
                loadingDialog.dismissDialog()
                val bundle = Bundle()
                // The success text travels in the bundle under the key LOADINGSTR and is resolved
                // from the activity's resources at run time, not at construction.
                bundle.putString("LOADINGSTR", self.activity.resources.getString(R.string.loading_success))
                // Passes the fragment manager, the bundle and a duration of 1500 to the success
                // dialog.
                LoadingSuccessDialog.showForDuration(self.activity.supportFragmentManager, bundle, 1500)
            }
            2 -> {
                // Reaches the activity through the callback's this$1 and then this$0 fields.
                val self = target as SettingActivity.RequestCallback.SuccessRunnable
                val loadingDialog = argument as LoadingDialog
                loadingDialog.dismissDialog()
                val bundle = Bundle()
                bundle.putString("LOADINGSTR", self.`this$1`.`this$0`.resources.getString(R.string.loading_success))
                LoadingSuccessDialog.showForDuration(self.`this$1`.`this$0`.supportFragmentManager, bundle, 1500)
            }
            3 -> {
                val self = target as SdCardDeleteTask
                // The index comes from indexOf before anything is removed. It is the position of
                // the first equal entry, or -1 when the entity, including null, is not in the
                // list.
                val sdCardMultiItemEntity = argument as SdCardMultiItemEntity?
                // Takes the row out of the media list and the grid, notifying the row's own position.
                RemoveDeletedItemTask(self.fragment, sdCardMultiItemEntity, self.fragment.entityList.indexOf(sdCardMultiItemEntity)).run()
            }
            4 -> {
                val presenter = target as BaseActivityPresenter
                val deviceInfoBean = argument as DeviceInfoBean
                // TextUtils.isEmpty is true for null and for "", so the view keeps its old text in
                // both cases. A non-numeric string makes Long.valueOf throw NumberFormatException.
                if (!TextUtils.isEmpty(deviceInfoBean.cardcapacity)) {
                    presenter.mvpView.sccView.setText(FileSizeFormatter.format(java.lang.Long.valueOf(deviceInfoBean.cardcapacity), 3))
                }
                if (!TextUtils.isEmpty(deviceInfoBean.remainspace)) {
                    presenter.mvpView.rcvView.setText(FileSizeFormatter.format(java.lang.Long.valueOf(deviceInfoBean.remainspace), 3))
                }
            }
            5 -> {
                val presenter = target as LocalAlbumPresenter
                // Sets the decoration, then the layout manager, then the adapter, then the empty
                // view, and all of them on the same RecyclerView.
                presenter.mvpView.recyclerView.addItemDecoration(SpacesItemDecoration(0, 3, 4))
                val gridLayoutManager = argument as GridLayoutManager?
                presenter.mvpView.recyclerView.layoutManager = gridLayoutManager
                presenter.mvpView.recyclerView.adapter = presenter.albumAdapter
                // The empty layout is given the RecyclerView, which by this line already holds the
                // adapter.
                presenter.albumAdapter.setEmptyView(R.layout.activity_local_album_empty, presenter.mvpView.recyclerView)
            }
            6 -> {
                val self = target as FirmwareDownloadCallback
                val firmwareInfo = argument as FirmwareInfo
                val presenter = self.presenter
                // The firmware path comes from localFirmSvaedPath. Whether a file exists there
                // decides whether the user is asked to download.
                val file = File(firmwareInfo.localFirmSvaedPath)
                // When the file already exists this branch shows nothing and returns.
                if (!file.exists()) {
                    IosAlertDialog.newInstance().setContent(
                        presenter.activity.loadString(R.string.permissionalerttitlre) as String,
                        (presenter.activity.loadString(R.string.downloadcamera) as String).toString() +
                            FileSizeFormatter.format(firmwareInfo.firmwareSize.toLong()),
                        presenter.activity.loadString(R.string.dialogcancel) as String,
                        presenter.activity.loadString(R.string.dialogconfirm) as String,
                        FirmwareDownloadAction(presenter, firmwareInfo, file)
                    )?.showDialog(presenter.activity.supportFragmentManager)
                }
            }
            // Kinds 7 and 8 run identical steps: close the loading dialog, then show a
            // confirmation dialog on the presenter's activity.
            7 -> {
                val self = target as RecoverySettingsCallback
                val loadingDialog = argument as LoadingDialog
                loadingDialog.dismissDialog()
                IosSureDialog.newInstance().showDialog(self.listener.outer.presenter.activity.supportFragmentManager)
            }
            8 -> {
                val self = target as FormatSdcardCallback
                val loadingDialog = argument as LoadingDialog
                loadingDialog.dismissDialog()
                IosSureDialog.newInstance().showDialog(self.listener.outer.presenter.activity.supportFragmentManager)
            }
            // Kinds 9 to 13 forward to one call on the target, passing the argument as that call's
            // only parameter.
            9 -> (target as AudioRendererEventListener.EventDispatcher).decoderReleased(argument as String)
            // The network type is read from the observer when run executes, not when the runnable
            // was built.
            10 -> (argument as NetworkTypeObserver.Listener).onNetworkTypeChanged((target as NetworkTypeObserver).networkType)
            11 -> (target as VideoRendererEventListener.EventDispatcher).videoSizeChanged(argument as VideoSize)
            12 -> (target as VideoRendererEventListener.EventDispatcher).decoderReleased(argument as String)
            13 -> (target as VideoRendererEventListener.EventDispatcher).videoCodecError(argument as Exception)
            15 -> {
                val mContext = target as ScDiagnoseActivity
                val socketBean = argument as SeSocketResponseBean
                // The vehicle answered, so the 30 s timeout posted with the request must not fire.
                mContext.handler.removeCallbacks(mContext.timeoutRunnable)
                // Only a status other than 200 leads to parsing the data. A status of 200 goes
                // straight to the progress animation.
                if (socketBean.status != 200) {
                    // Gson returns null for null or empty JSON, so an empty data field reaches the
                    // else branch below.
                    val mBean = Gson().fromJson(socketBean.data, SeVehicleCheckupBean::class.java)
                    if (mBean != null) {
                        // Each of the four lists fills its own diagnosis item: battery, control,
                        // dynamical and view.
                        mContext.buildDiagnoseItems(mBean.batteryList, mContext.electricItem)
                        mContext.buildDiagnoseItems(mBean.controlList, mContext.ecuItem)
                        mContext.buildDiagnoseItems(mBean.dynamicalList, mContext.powerItem)
                        mContext.buildDiagnoseItems(mBean.viewList, mContext.instrumentItem)
                        mContext.progressView.setProgressAnimated(100, 4000L)
                        // Loading starts on the electric item, the first item filled above.
                        mContext.electricItem.startLoading()
                    } else {
                        ViewUtils.showToastMessage(socketBean.message)
                        // After showing the server message, the whole diagnosis is started again.
                        mContext.startDiagnose()
                    }
                } else {
                    mContext.progressView.setProgressAnimated(100, 4000L)
                    mContext.electricItem.startLoading()
                }
            }
            16 -> {
                val mHis = target as ScHistoryTrailActivity
                // The list is cast to ArrayList<Nothing> so it fits the adapter's element type
                // without a checked conversion; null is passed on as is.
                @Suppress("UNCHECKED_CAST")
                val historyItems = argument as ArrayList<Nothing>?
                mHis.adapter.setNewData(historyItems)
            }
            17 -> {
                val mContext = target as ScServiceMapActivity
                val marker = argument as Marker?
                mContext.onMarkerClick(marker)
            }
            18 -> {
                // The cast to a list of SeTrailDetailBean is unchecked, so a list holding other
                // types fails only when its elements are read.
                val mContext = target as ScTrailDetailActivity
                @Suppress("UNCHECKED_CAST")
                val itemList = argument as ArrayList<com.galnonex.galnonex33.network.bean.SeTrailDetailBean>?
                mContext.showTrailDetails(itemList)
            }
            19 -> {
                val callback = target as PayResultCallback
                val orderInfo = argument as String?
                val result = PayTask(callback.activity).payV2(orderInfo, true)
                // payV2 above returns the payment result synchronously. The result goes to the
                // activity's handler in a Message with what set to 1001, so the handling code runs
                // on the handler's thread.
                val msg = Message()
                msg.what = 1001
                msg.obj = result
                callback.activity.payResultHandler.sendMessage(msg)
            }
            20 -> {
                val observer = target as UploadCompletionObserver
                val argumentBody = argument as MultipartBody?
                val builder = SocoRequest.Builder<Any>()
                // The owner, observable, loading dialog and callback are all set on the builder
                // before build, and execute then sends the multipart body.
                builder.owner = observer.activity
                builder.withObservable(ApiClient.createRepairService().uploadBatchFiles(argumentBody))
                builder.withDialog(DialogFactory.showLoadingDialog(observer.activity))
                // A new UploadListCallback wraps the observer and receives the upload result.
                builder.callback = app.repair.callback.UploadListCallback(observer)
                builder.build().execute()
            }
            21 -> {
                // Same payment flow as kind 19, but the activity is reached through this$1 and
                // this$0, and it posts to payHandler with what set to 0.
                val callback = target as SocoSimcardChargeActivity.OrderCallback.AlipayCallback
                val orderInfo = argument as String?
                val result = PayTask(callback.`this$1`.`this$0`).payV2(orderInfo, true)
                val msg = Message()
                msg.what = 0
                msg.obj = result
                callback.`this$1`.`this$0`.payHandler.sendMessage(msg)
            }
            else -> {
                // Only kind 22 lands here. It sizes the battery fill view as a share of its
                // background's width.
                val context = target as ScHomeFragment
                val info = argument as ScDeviceInfoBean
                // requireView throws IllegalStateException when the fragment has no view. The
                // background width is 0 before layout, which makes the fill 0 wide.
                val lp = context.requireView().findViewById<View>(com.galnonex.galnonex33.R.id.view_batteryPercent).layoutParams
                val batteryWidth = context.requireView().findViewById<View>(com.galnonex.galnonex33.R.id.view_batteryPercentBackground).width
                // A bmsNum of 0 is treated as 1, so the divisor below is never zero.
                val totalBmu = if (info.bmsNum != 0) info.bmsNum else 1
                // Multiplies before dividing so integer division loses less. For example, width
                // 300, nowElec 150 and bmsNum 2 give 300 * 150 / 200 = 225.
                lp.width = batteryWidth * info.nowElec / (totalBmu * 100)
                // The layout params object was changed in place, so requestLayout is needed for
                // the new width to take effect.
                context.requireView().findViewById<View>(com.galnonex.galnonex33.R.id.view_batteryPercent).requestLayout()
            }
        }
    }
}
