/*
 * Adapts one target object to many unrelated callback interfaces (Rx sources, future resolvers,
 * activity-result, dialog, list, scroll, media and image-loading callbacks) so a single object can
 * be handed to any of these APIs. Each secondary constructor records an integer kind that matches
 * the target's type. Every callback casts target back to the type it expects, and most pick their
 * branch with a when on kind, the else branch covering the last kind that method serves. The
 * constructor overload therefore has to match the callback the instance is later registered with,
 * otherwise the cast in that callback throws ClassCastException. The only mutable state touched
 * outside the instance is DialogFactory.frameIndex, which the kind-28 loop shares with every other
 * user of that static counter.
 */
package androidx.camera.core.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.extensions.ExtensionsManager
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import byc.imagewatcher.ImageWatcher

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.exoplayer2.decoder.OutputBuffer
import com.google.android.exoplayer2.extractor.BinarySearchSeeker
import com.google.android.exoplayer2.extractor.FlacStreamMetadata
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.ProgressiveDownloader
import com.google.android.exoplayer2.scheduler.RequirementsWatcher
import com.google.android.exoplayer2.text.SimpleSubtitleDecoder
import com.google.android.exoplayer2.text.SubtitleOutputBuffer
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.RandomTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper
import com.google.common.util.concurrent.ListenableFuture
import com.galnonex.lib.R
import com.galnonex.lib.activity.SocoBaseActivity
import com.galnonex.lib.bean.SocoRequestLogBean
import com.galnonex.lib.network.SocoRequest
import com.galnonex.lib.ui.DialogBuilder
import com.galnonex.lib.utils.AdapterRefreshListener
import com.galnonex.lib.utils.ClickHandler
import com.galnonex.lib.utils.DismissClickListener
import com.galnonex.lib.utils.RequestLogAdapter
import com.galnonex.lib.utils.RequestLogFilterWatcher
import com.galnonex.lib.utils.RequestLogCache
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.activity.ScActiveActivity
import com.galnonex.galnonex33.activity.ScBaseActivity
import com.galnonex.galnonex33.activity.ScBaseSwipeRecyclerViewActivity
import com.galnonex.galnonex33.activity.ScDiagnoseActivity
import com.galnonex.galnonex33.activity.ScNotificationActivity
import com.galnonex.galnonex33.activity.ScProfileActivity
import com.galnonex.galnonex33.activity.ScReplaceECUActivity
import com.galnonex.galnonex33.activity.ScTopicDetailActivity
import com.galnonex.galnonex33.activity.ScUnbindVehicleActivity
import com.galnonex.galnonex33.activity.ScVehicleManageActivity
import com.galnonex.galnonex33.activity.VehicleReplaceCallback
import com.galnonex.galnonex33.activity.insurance.InsuranceInfoActivity
import com.galnonex.galnonex33.activity.insurance.InsuranceListActivity
import com.galnonex.galnonex33.activity.insurance.InsurancePayConfirmActivity
import com.galnonex.galnonex33.activity.repair.SocoRepairDetailActivity
import com.galnonex.galnonex33.activity.simcard.SocoSimcardCarlistActivity
import com.galnonex.galnonex33.activity.simcard.SocoSimcardChargeActivity
import com.galnonex.galnonex33.fragment.ScBaseSwipeRecyclerViewFragment
import com.galnonex.galnonex33.network.ScBaseResponse
import com.galnonex.galnonex33.network.bean.SeBindListBean
import com.galnonex.galnonex33.network.bean.SocoInsuranceDetailBean
import com.galnonex.galnonex33.network.bean.SocoSimcardChargeListBean
import com.galnonex.galnonex33.social.activity.ScDiscoveryFragment
import com.galnonex.galnonex33.social.bean.ScPostBean
import com.galnonex.galnonex33.social.bean.ScTopicBean
import com.galnonex.galnonex33.ui.MyScrollView
import com.galnonex.galnonex33.ui.SeDiagnoseItemView
import com.galnonex.galnonex33.util.AppUtils
import com.tubb.smrv.SeSwipeLayout
import com.tubb.smrv.SwipeMenuLayout

import com.branodex.cocoadialog.CocoaDialog

import app.network.ApiClient
import app.dialog.DialogFactory
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import com.hw.videoprocessor.util.VideoProgressListener

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Locale

/**
 * The primary constructor is private, so kind and target can only be set as a pair through the
 * typed secondary constructors, and each method can rely on the cast its kind implies.
 */
class h_2 private constructor(
    val kind: Int,
    val target: Any
) : io.reactivex.ObservableOnSubscribe<Any>,
    CallbackToFutureAdapter.Resolver<Any?>,
    RequirementsWatcher.Listener,
    CacheWriter.ProgressListener,
    OutputBuffer.Owner<OutputBuffer>,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory,
    ActivityResultCallback<Any?>,
    DialogBuilder.OnViewInflatedListener,
    VideoProgressListener,
    DialogBuilder.OnButtonClickListener,
    DialogFactory.OptionCallback<Any>,
    SeSwipeLayout.b,
    BaseQuickAdapter.OnItemChildClickListener,
    MyScrollView.OnScrollListener,
    ImageWatcher.k_2 {

    /**
     * Kotlin picks the most specific overload. An ScActiveActivity, which is also an
     * ScBaseActivity, therefore gets kind 14 rather than 15 or the Context kind 4. A LatLng gets
     * kind 27, which subscribe routes to reverse geocoding.
     */
    constructor(target: CameraRepository) : this(0, target)
    constructor(target: DeferrableSurface) : this(1, target)
    constructor(target: LiveDataObservable<*>) : this(2, target)
    constructor(target: ListenableFuture<*>) : this(3, target)
    constructor(target: Context) : this(4, target)
    constructor(target: FlacStreamMetadata) : this(5, target)
    constructor(target: DownloadManager) : this(6, target)
    constructor(target: ProgressiveDownloader) : this(7, target)
    constructor(target: SimpleSubtitleDecoder) : this(8, target)
    constructor(target: RandomTrackSelection.Factory) : this(9, target)
    constructor(target: VideoFrameReleaseHelper) : this(10, target)
    constructor(target: SocoBaseActivity) : this(11, target)
    /**
     * Kind 13 wraps a plain Int callback, which onProgress(Float) feeds with whole percentages.
     */
    constructor(target: (Int) -> Unit) : this(13, target)
    constructor(target: ScActiveActivity) : this(14, target)
    constructor(target: ScBaseActivity) : this(15, target)
    constructor(target: ScBaseSwipeRecyclerViewActivity<*>) : this(16, target)
    constructor(target: ScDiagnoseActivity) : this(17, target)
    constructor(target: ScProfileActivity) : this(18, target)
    constructor(target: ScTopicDetailActivity) : this(19, target)
    constructor(target: ScVehicleManageActivity) : this(20, target)
    constructor(target: InsuranceListActivity) : this(21, target)
    constructor(target: InsurancePayConfirmActivity) : this(22, target)
    constructor(target: SocoRepairDetailActivity) : this(23, target)
    constructor(target: SocoSimcardCarlistActivity) : this(24, target)
    constructor(target: SocoSimcardChargeActivity) : this(25, target)
    constructor(target: ScBaseSwipeRecyclerViewFragment<*>) : this(26, target)
    constructor(target: LatLng) : this(27, target)
    constructor(target: CocoaDialog) : this(28, target)
    constructor(target: SeDiagnoseItemView) : this(29, target)

    /**
     * Kind 3 ties the completer to the wrapped future, so the adapter future finishes with the
     * same value, failure or cancellation. Every other kind cancels its completer immediately.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        return when (kind) {
            3 -> Futures.propagate(target as ListenableFuture<Any?>, completer)
            // Kinds 0, 1, 2 and 4 stood for CameraX-internal steps that have no public API and
            // that no app code constructs; they resolve as cancelled instead of hanging.
            else -> completer.setCancelled()
        }
    }

    /**
     * Valid only for kind 5. It turns a time in microseconds into a FLAC sample index using the
     * stream's sample rate, so for a 44100 Hz stream 1,000,000 µs maps to sample 44100.
     */
    fun timeUsToTargetTime(timeUs: Long): Long {
        return (target as FlacStreamMetadata).getSampleNumber(timeUs)
    }

    override fun onRequirementsStateChanged(requirementsWatcher: RequirementsWatcher, notMetRequirements: Int) {
        // Kind 6: a DownloadManager-internal step with no public API; no app code constructs it.
    }

    /**
     * Kinds 28 and 29 loop with Thread.sleep until their stop condition changes and block
     * whichever thread subscribes, so they need a background scheduler. Kind 27 returns at once
     * and emits later from the geocoder callback.
     */
    @Throws(InterruptedException::class)
    override fun subscribe(progressEmitter: ObservableEmitter<Any>) {
        when (kind) {
            // Kind 27 sends at most one value, followed by onComplete, and both arrive
            // asynchronously after reverseGeoCode starts the request.
            27 -> {
                val latLng = target as LatLng
                val geoCoder = GeoCoder.newInstance()
                // Emits the address found for the point (empty when none), then completes.
                geoCoder.setOnGetGeoCodeResultListener(object : com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener {
                    override fun onGetGeoCodeResult(result: com.baidu.mapapi.search.geocode.GeoCodeResult?) {}
                    override fun onGetReverseGeoCodeResult(result: com.baidu.mapapi.search.geocode.ReverseGeoCodeResult?) {
                        progressEmitter.onNext(result?.address ?: "")
                        progressEmitter.onComplete()
                        // The coder is released only inside the result callback because the
                        // request is still in flight when subscribe returns.
                        geoCoder.destroy()
                    }
                })
                geoCoder.reverseGeoCode(ReverseGeoCodeOption().location(latLng))
            }
            28 -> {
                // Kind 28 keeps emitting while the dialog stays visible, so a subscriber can swap
                // the loading image each time a frame index arrives.
                val dialog = target as CocoaDialog
                // Cycles the loading animation frames while the dialog is visible
                while (dialog.isShowing) {
                    // The frame counter is static and shared. Any value outside the frame table,
                    // including a negative one left by other code, restarts it at 0. With 12
                    // frames the emitted values run 0 to 11 and then wrap back to 0.
                    if (DialogFactory.frameIndex < 0 || DialogFactory.frameIndex >= DialogFactory.LOADING_FRAMES.size) {
                        DialogFactory.frameIndex = 0
                    }
                    // The current index is emitted before it is advanced, and the 20 ms sleep
                    // gives about 50 frames per second.
                    progressEmitter.onNext(DialogFactory.frameIndex)
                    DialogFactory.frameIndex++
                    Thread.sleep(20L)
                }
            }
            else -> {
                // Kind 29. Unlike the dialog loop, each subscription keeps its own counter
                // starting at 0.
                val itemView = target as SeDiagnoseItemView
                var index = 0
                // The item view's context must be an Activity or the cast throws. The loop stops
                // once loading is switched off or the host activity is finishing.
                while (itemView.loadStarted && !(itemView.context as Activity).isFinishing) {
                    if (index >= SeDiagnoseItemView.loadingFrames.size) {
                        index = 0
                    }
                    // The following index is computed before the sleep, so the value emitted is
                    // the one just checked. With 8 frames the sequence is 0 to 7, then 0 again, at
                    // roughly 25 frames per second.
                    val next = index + 1
                    progressEmitter.onNext(index)
                    Thread.sleep(40L)
                    index = next
                }
            }
        }
    }

    override fun onProgress(requestLength: Long, bytesCached: Long, newBytesCached: Long) {
        // Kind 7: a ProgressiveDownloader-internal step with no public API; no app code constructs it.
    }

    override fun releaseOutputBuffer(outputBuffer: OutputBuffer) {
        // Kind 8: SimpleSubtitleDecoder releases its buffers itself (the method is protected); no
        // app code constructs this kind.
    }

    fun onDefaultDisplayChanged(display: Display?) {
        // Kind 10: a VideoFrameReleaseHelper-internal step with no public API; no app code constructs it.
    }

    /**
     * Kinds 11 and 19 are handled here. Kind 11 expects a permission map and kind 19 expects an
     * ActivityResult, so the contract used at registration must match the kind.
     */
    override fun onActivityResult(result: Any?) {
        when (kind) {
            11 -> {
                val activity = target as SocoBaseActivity
                // Each key is a permission name and each value says whether it was granted.
                val permissions = result as Map<String, Boolean>

                // Only granted entries are kept, in the map's iteration order.
                val grantedMap = LinkedHashMap<String, Boolean>()
                for (entry in permissions.entries) {
                    if (entry.value) {
                        grantedMap[entry.key] = entry.value
                    }
                }
                val granted = ArrayList<String>()
                for (entry in grantedMap.entries) {
                    val key: String? = entry.key
                    if (key != null) {
                        granted.add(key)
                    }
                }
                if (!granted.isEmpty()) {
                    val arr = granted.toTypedArray()
                    val len = arr.size
                    val array = Arrays.copyOf(arr, len)
                    array.joinToString()
                }
                val set = granted.toSet()
                // Subtracting the granted names from the map's keys leaves the denied permissions.
                // For {CAMERA=true, LOCATION=false}, granted is [CAMERA] and denied is [LOCATION].
                val deniedMap = permissions - set
                val denied = ArrayList<String>(deniedMap.size)
                for (entry in deniedMap.entries) {
                    denied.add(entry.key)
                }
                val rationale = ArrayList<String>()
                for (s in denied) {
                    // A denied permission goes on the rationale list only when Android still
                    // allows explaining it to the user before asking again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, s)) {
                        rationale.add(s)
                    }
                }
                if (!rationale.isEmpty()) {
                    val arr = rationale.toTypedArray()
                    val len = arr.size
                    val array = Arrays.copyOf(arr, len)
                    array.joinToString()
                }
                val set2 = rationale.toSet()
                // Denied permissions for which no rationale can be shown any more
                val permanentlyDenied = denied - set2

                if (!permanentlyDenied.isEmpty()) {
                    val arr = permanentlyDenied.toTypedArray()
                    val len = arr.size
                    val array = Arrays.copyOf(arr, len)
                    array.joinToString()
                }
            }
            else -> {
                // Kind 19 applies the result of a post screen back to the topic page.
                val activity = target as ScTopicDetailActivity
                val activityResult = result as ActivityResult

                val data = activityResult.data
                if (data != null) {
                    // The extra under intent_key0 holds either one ScPostBean or a list of them.
                    // Each post goes to replacePost for both the hot and the newest adapter, so
                    // the two tabs stay in step. List elements of any other type are skipped.
                    val serializableExtra0 = data.getSerializableExtra("intent_key0")
                    if (serializableExtra0 != null) {
                        if (serializableExtra0 is ScPostBean) {
                            val companion = ScDiscoveryFragment.Companion
                            companion.replacePost(activity.hotAdapter, serializableExtra0)
                            companion.replacePost(activity.newestAdapter, serializableExtra0)
                        } else if (serializableExtra0 is ArrayList<*>) {
                            for (item in serializableExtra0) {
                                if (item is ScPostBean) {
                                    val companion = ScDiscoveryFragment.Companion
                                    companion.replacePost(activity.hotAdapter, item)
                                    companion.replacePost(activity.newestAdapter, item)
                                }
                            }
                        }
                    }

                    // The extra under intent_key1 names removed posts. They are removed from both
                    // adapters, and the topic's post count is reduced before bindTopic redraws the
                    // header.
                    val serializableExtra1 = data.getSerializableExtra("intent_key1")
                    if (serializableExtra1 != null) {
                        if (serializableExtra1 is ScPostBean) {
                            val companion = ScDiscoveryFragment.Companion
                            companion.removePost(activity.hotAdapter, serializableExtra1)
                            companion.removePost(activity.newestAdapter, serializableExtra1)
                            val topicBean: ScTopicBean? = activity.topicBean
                            if (topicBean != null) {
                                topicBean.topicNum = topicBean.topicNum - 1
                                activity.bindTopic(topicBean)
                            }
                        } else if (serializableExtra1 is ArrayList<*>) {
                            for (item in serializableExtra1) {
                                if (item is ScPostBean) {
                                    val companion = ScDiscoveryFragment.Companion
                                    companion.removePost(activity.hotAdapter, item)
                                    companion.removePost(activity.newestAdapter, item)
                                }
                            }
                            val topicBean: ScTopicBean? = activity.topicBean
                            if (topicBean != null) {
                                // The count drops by the list's full size. Removing a list of 3
                                // from a topic with topicNum 10 leaves 7.
                                topicBean.topicNum = topicBean.topicNum - serializableExtra1.size
                                activity.bindTopic(topicBean)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Kind 15 dismisses the dialog before opening the notification screen. The else branch serves
     * kind 18, the profile gender picker.
     */
    override fun onButtonClick(dialog: CocoaDialog, clickedId: Int) {
        when (kind) {
            15 -> {
                val baseActivity = target as ScBaseActivity
                dialog.dismiss()
                baseActivity.openActivity(ScNotificationActivity::class.java)
            }
            else -> {
                val profileActivity = target as ScProfileActivity
                // Only the female and male image ids change the gender label. Any other clicked id
                // just closes the dialog.
                if (clickedId == com.galnonex.galnonex33.R.id.imageView_female) {
                    profileActivity.findViewById<TextView>(com.galnonex.galnonex33.R.id.textView_gender).text =
                        AppUtils.getString(com.galnonex.galnonex33.R.string.female)
                } else if (clickedId == com.galnonex.galnonex33.R.id.imageView_male) {
                    profileActivity.findViewById<TextView>(com.galnonex.galnonex33.R.id.textView_gender).text =
                        AppUtils.getString(com.galnonex.galnonex33.R.string.male)
                }
                dialog.dismiss()
            }
        }
    }

    override fun onOptionSelected(dialog: CocoaDialog, obj: Any) {
        // The target must be an ScActiveActivity (kind 14). The chosen option must be a String,
        // which loadImage shows in the portrait view.
        val activeActivity: ScBaseActivity = target as ScActiveActivity
        val s = obj as String
        activeActivity.loadImage(com.galnonex.galnonex33.R.id.imageView_portrait, s)
    }

    /**
     * The dialog becomes a request-log viewer. The target is cast only to Activity, so any kind
     * whose target is an Activity works here without checking kind.
     */
    override fun onViewInflated(dialog: CocoaDialog, view: View) {
        val activity = target as Activity
        val format = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.CHINA)
        // The adapter and the filter watcher get the same log list, so filtering and refreshing
        // both work from the cached logs.
        val logs = RequestLogCache.INSTANCE.requestLogs
        val requestLogAdapter = RequestLogAdapter(
            R.layout.item_request_log,
            logs,
            format,
            activity
        )
        view.findViewById<RecyclerView>(R.id.recyclerView).also {
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = requestLogAdapter
        }
        requestLogAdapter.setEmptyView(TextView(activity).apply {
            setTextColor(Color.WHITE)
            text = "没有数据"
            // A gravity of 17 is Gravity.CENTER, so the empty-state text is centred in a
            // full-width view 100 dp tall.
            gravity = 17
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPx(activity, 100.0F)
            )
        })
        view.findViewById<EditText>(R.id.editText).addTextChangedListener(RequestLogFilterWatcher(requestLogAdapter, logs))
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).also {
            it.setOnRefreshListener(AdapterRefreshListener(requestLogAdapter, it))
        }
        view.findViewById<View>(R.id.textView_close).setOnClickListener(DismissClickListener(dialog, 0))
        view.findViewById<View>(R.id.textView_clear).setOnClickListener(ClickHandler(requestLogAdapter))
        // Some dialogs have no window yet, so the navigation bar is coloured only when a window
        // exists.
        if (dialog.window != null) {
            dialog.window!!.navigationBarColor = activity.getResources().getColor(R.color.grey_212126)
        }
    }

    /**
     * The argument is the row layout that raised the callback. Kind 16 scans an activity's list
     * and the else branch, kind 26, scans a fragment's list.
     */
    override fun b(swipeMenuLayout: SwipeMenuLayout) {
        when (kind) {
            16 -> {
                val activity = target as ScBaseSwipeRecyclerViewActivity<*>
                // Close every other open swipe menu in the list
                for (i in 0 until activity.recyclerView.childCount) {
                    val swipeLayout = activity.recyclerView.getChildAt(i)
                        .findViewById<SeSwipeLayout>(com.galnonex.galnonex33.R.id.swipeLayout)
                    if (swipeMenuLayout != swipeLayout && swipeLayout.g()) {
                        swipeLayout.j(300)
                    }
                }
            }
            else -> {
                val fragment = target as ScBaseSwipeRecyclerViewFragment<*>
                for (i in 0 until fragment.recyclerView.childCount) {
                    val swipeLayout = fragment.recyclerView.getChildAt(i)
                        .findViewById<SeSwipeLayout>(com.galnonex.galnonex33.R.id.swipeLayout)
                    if (swipeMenuLayout != swipeLayout && swipeLayout.g()) {
                        swipeLayout.j(300)
                    }
                }
            }
        }
    }

    /**
     * The logo fades linearly over the first 250 px of scroll. At 100 px alpha is (250-100)/250 =
     * 0.6, and at 300 px the result, -0.2, is clamped to 0.
     */
    override fun onScrolled(scrollYDistance: Int) {
        val activity = target as InsurancePayConfirmActivity
        val alpha = (250 - scrollYDistance) / 250.0F
        activity.logoImage.alpha = if (alpha < 0.0F) 0.0F else alpha
    }

    /**
     * Kinds 20, 21 and 24 have their own branches, and the else branch is kind 25. Each branch
     * reads the adapter item at the clicked position.
     */
    override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        when (kind) {
            20 -> {
                target as ScVehicleManageActivity
                when (view.id) {
                    com.galnonex.galnonex33.R.id.textView_changeECU -> {
                        // The vehicle at the clicked row is passed as intent_key0, and the
                        // replace-ECU screen is started with request code 0.
                        target.startActivityForResult(Intent(target, ScReplaceECUActivity::class.java).putExtra("intent_key0", target.vehicleAdapter.getItem(position)), 0)
                    }
                    com.galnonex.galnonex33.R.id.textView_disconnect -> {
                        // A vehicle shared with anyone (shareNum > 0, for example 2) cannot be
                        // unbound, so the user sees a toast. A missing item counts as -1 and opens
                        // the unbind screen.
                        if ((target.vehicleAdapter.getItem(position)?.getShareNum() ?: -1) > 0) {
                            ViewUtils.showToastResource(com.galnonex.galnonex33.R.string.cannot_unbind_sharing_car)
                        } else {
                            target.startActivityForResult(Intent(target, ScUnbindVehicleActivity::class.java).putExtra("intent_key0", target.vehicleAdapter.getItem(position)), 0)
                        }
                    }
                    com.galnonex.galnonex33.R.id.textView_setAsCurrent -> {
                        // For a row with a vehicle, this sends the switch-device request with a
                        // loading dialog, and VehicleReplaceCallback handles the response. A null
                        // item does nothing.
                        target.vehicleAdapter.getItem(position)?.also { bindListBean: SeBindListBean ->
                            val builder = SocoRequest.Builder<ScBaseResponse<String>>()
                            builder.owner = target
                            builder.dialog = target.createLoadingDialog()
                            builder.showDialog = true
                            val observable: Observable<ScBaseResponse<String>> =
                                ApiClient.getInstance().useDevice(bindListBean.getDeviceNo())
                            builder.withObservable(observable)
                            builder.callback = VehicleReplaceCallback(target)
                            builder.build().execute()
                        }
                    }
                }
            }
            21 -> {
                val listActivity = target as InsuranceListActivity
                if (view.id == com.galnonex.galnonex33.R.id.tv_for_click) {
                    val intent = Intent(listActivity, InsuranceInfoActivity::class.java)
                    // The order number of the clicked insurance entry is passed under the key
                    // order to the detail screen.
                    intent.putExtra("order", (listActivity.listAdapter.getData().get(position) as SocoInsuranceDetailBean).getOrderno())
                    listActivity.startActivity(intent)
                }
            }
            24 -> {
                target as SocoSimcardCarlistActivity
                val item = target.adapter.getData().get(position) as SocoSimcardChargeListBean
                // Both agreement dates must be present, or a data-error toast is shown and nothing
                // opens.
                if (null != item.getAgreemenStartTime() && null != item.getAgreementEndTime()) {
                    try {
                        // An expired end date shows a toast and returns. If the date fails to
                        // parse, the exception is only printed and the date is treated as not
                        // expired.
                        if (target.isDateExpired(item.getAgreementEndTime()!!)) {
                            ViewUtils.showToastMessage("您的SIM卡逾期未充值，运营商已停机")
                            return
                        }
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                    // Device numbers starting with 86 get a toast instead of the charge screen.
                    // Otherwise the charge screen receives the device id as text and the end date
                    // as validity.
                    if (item.getDeviceNo().startsWith("86")) {
                        ViewUtils.showToastMessage("您的中控不支持流量充值，请联系客服人员")
                    } else {
                        target.startActivity(Intent(target, SocoSimcardChargeActivity::class.java)
                                .putExtra("deviceId", "${item.getDeviceId()}")
                                .putExtra("validity", item.getAgreementEndTime()))
                    }
                } else {
                    ViewUtils.showToastMessage("数据错误，请联系客服")
                }
            }
            else -> {
                val chargeActivity = target as SocoSimcardChargeActivity
                // Kind 25 marks the clicked position as the chosen charge option.
                chargeActivity.selectSet(position)
            }
        }
    }

    /** Kind 23: the repair-detail photo viewer's loader; Glide puts each page's picture into its view. */
    override fun a(context: Context, uri: android.net.Uri, target: ImageWatcher.j_2) {
        // The parameter named target shadows the field, so this loader never reads the instance's
        // own target and behaves the same for every kind.
        com.bumptech.glide.Glide.with(context).load(uri).into((target as byc.imagewatcher.b).a)
    }

    override fun onProgress(progressAsPercentage: Float) {
        // Only kind 13 holds a callback of this type.
        val progressCallback = target as (Int) -> Unit
        // The fraction is scaled and truncated toward zero, so 0.456 reports 45 and 1.0 reports
        // 100.
        val percent = (progressAsPercentage * 100).toInt()
        "VideoProcessor progress: $percent"
        progressCallback.invoke(percent)
    }

    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection {
        // Kind and target are ignored. Each definition gets a RandomTrackSelection over its own
        // tracks, driven by a new unseeded Random, so the chosen track varies from run to run.
        return RandomTrackSelection(definition.group, definition.tracks, definition.type, java.util.Random())
    }

}
