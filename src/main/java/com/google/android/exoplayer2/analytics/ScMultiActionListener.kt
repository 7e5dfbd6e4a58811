/*
 * Packs many unrelated callbacks into one class: each secondary constructor records a kind number
 * and three captured values, and each interface method casts those values back to the types that
 * constructor took. Only onOptionSelected and onButtonClick branch on kind; b, onScrolled,
 * onViewInflated and invoke cast straight to one layout (kinds 5, 4, 8 and 0). An instance must
 * therefore be registered only with the interface that matches its kind, or the first cast throws
 * ClassCastException. Data flows from the captured objects into dialogs, intents, view changes or
 * a network request, and BindHistoryUpdater finishes the kind-3 removal once the server call
 * succeeds.
 */
package com.google.android.exoplayer2.analytics

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import app.dialog.DialogFactory
import app.network.ApiClient
import com.branodex.cocoadialog.CocoaDialog
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.util.ListenerSet
import com.galnonex.lib.network.SocoRequest
import com.galnonex.lib.ui.DialogBuilder
import com.galnonex.lib.utils.ImageCaptureHelper
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.lib.utils.getString
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.activity.ScActiveActivity
import com.galnonex.galnonex33.activity.ScProfileActivity
import com.galnonex.galnonex33.activity.ScVehicleManageActivity
import com.galnonex.galnonex33.activity.insurance.InsuranceHomePageActivity
import com.galnonex.galnonex33.fragment.ScBaseSwipeRecyclerViewFragment
import com.galnonex.galnonex33.fragment.ScShareVehicleHistoryFragment
import com.galnonex.galnonex33.fragment.ShareStatusAdapter
import com.galnonex.galnonex33.network.ScBaseResponse
import com.galnonex.galnonex33.network.bean.ScShareStatusBean
import com.galnonex.galnonex33.network.bean.SeBindListBean
import com.galnonex.galnonex33.social.activity.DynamicItemClickListener
import com.galnonex.galnonex33.social.activity.ScDynamicMsgActivity
import com.galnonex.galnonex33.social.activity.ScEditArticleActivity
import com.galnonex.galnonex33.social.activity.ScGalleryActivity
import com.galnonex.galnonex33.social.activity.ScPostMoodActivity
import com.galnonex.galnonex33.social.activity.ScReportActivity
import com.galnonex.galnonex33.social.activity.ScSocialProfileActivity
import com.galnonex.galnonex33.social.activity.ScSocialProfileResultCallback
import com.galnonex.galnonex33.social.bean.ScDynamicMsgBean
import com.galnonex.galnonex33.social.bean.ScTopicBean
import com.galnonex.galnonex33.social.util.ScDraft
import com.galnonex.galnonex33.ui.MyScrollView
import com.galnonex.galnonex33.ui.ScTitleBar
import com.galnonex.galnonex33.util.AppUtils
import com.tubb.smrv.SeSwipeLayout
import listener.DeleteConfirmListener
import pub.devrel.easypermissions.EasyPermissions

/**
 * One class for several callbacks; [kind] tells which one the captured
 * [target], [payload] and [extra] belong to.
 */
class ScMultiActionListener private constructor(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
    @JvmField val extra: Any?
) : ListenerSet.Event<Any>,
    DialogFactory.OptionCallback<Any>,
    DialogBuilder.OnButtonClickListener,
    MyScrollView.OnScrollListener,
    SeSwipeLayout.c_2,
    DialogBuilder.OnViewInflatedListener {

    /**
     * Kind 0, read only by invoke: the event time is passed on together with the track groups and
     * selections.
     */
    constructor(actionListener: AnalyticsListener.EventTime, trackGroup: TrackGroupArray, trackSelections: TrackSelectionArray) :
            this(
                kind = 0,
                target = actionListener,
                payload = trackGroup,
                extra = trackSelections
            )

    /**
     * Kind 1: the two strings are option labels that onOptionSelected compares with the chosen
     * option, the first for the camera and the third for the picture.
     */
    constructor(camera: String, activity: ScActiveActivity, picture: String) : this(
        kind = 1,
        target = camera,
        payload = activity,
        extra = picture
    )

    /**
     * Kind 2 has the same label layout as kind 1, but the picker belongs to ScProfileActivity.
     */
    constructor(camera: String, profileActivity: ScProfileActivity, picture: String) : this(
        kind = 2,
        target = camera,
        payload = profileActivity,
        extra = picture
    )

    /**
     * Kind 3, read by onButtonClick to remove one bound device and then its row.
     */
    constructor(activity: ScVehicleManageActivity, bean: SeBindListBean, holder: BaseViewHolder) : this(
        kind = 3,
        target = activity,
        payload = bean,
        extra = holder
    )

    /**
     * Kind 4, read by onScrolled.
     */
    constructor(
        activity: InsuranceHomePageActivity,
        logoView: ImageView,
        rightTextView: ScTitleBar
    ) : this(
        kind = 4,
        target = activity,
        payload = logoView,
        extra = rightTextView
    )

    /**
     * Kind 5, read by b; position may be of any type and goes unchanged to DeleteConfirmListener.
     */
    constructor(
        fragment: ScBaseSwipeRecyclerViewFragment<*>,
        layout: SeSwipeLayout,
        position: Any?
    ) : this(
        kind = 5,
        target = fragment,
        payload = layout,
        extra = position
    )

    /**
     * Kind 6 has no case of its own in onButtonClick and is handled by that method's else branch.
     */
    constructor(
        fragment: ScShareVehicleHistoryFragment,
        view: View,
        bean: ScShareStatusBean
    ) : this(
        kind = 6,
        target = fragment,
        payload = view,
        extra = bean
    )

    /**
     * Kind 7: index 0 of labels opens the mood flow and index 1 opens the article editor;
     * topicBean may be null.
     */
    constructor(
        labels: Array<String>,
        context: Context,
        topicBean: ScTopicBean?
    ) : this(
        kind = 7,
        target = labels,
        payload = context,
        extra = topicBean
    )

    constructor(
        activity: ScDynamicMsgActivity,
        bean: ScDynamicMsgBean,
        holder: BaseViewHolder
    ) : this(
        kind = 8,
        target = activity,
        payload = bean,
        extra = holder
    )

    /**
     * Kind 10 is handled by the else branch of onOptionSelected, so kinds 0, 3, 4, 5, 6 and 8
     * would land there too and fail on the cast.
     */
    constructor(
        labels: Array<String>,
        activity: Activity,
        capturer: ImageCaptureHelper
    ) : this(
        kind = 10,
        target = labels,
        payload = activity,
        extra = capturer
    )

    /**
     * Kind 9: index 0 of labels reports the user and index 1 blocks the user.
     */
    constructor(
        labels: Array<String>,
        context: View,
        activity: ScSocialProfileActivity
    ) : this(
        kind = 9,
        target = labels,
        payload = context,
        extra = activity
    )


    /**
     * Does not check kind. A swipe shows the confirmation only when the fragment is not in edit
     * mode; in edit mode nothing happens.
     */
    override fun b(holder: SeSwipeLayout) {
        with(target as ScBaseSwipeRecyclerViewFragment<*>) {
            val itemView = payload as SeSwipeLayout
            val position = extra
            val context = itemView.context
            if (!editMode)
                // Nothing is deleted here: DeleteConfirmListener receives the fragment and the
                // stored position, so deletion depends on the user confirming.
                DialogFactory.showMessageDialog(
                    context, getString(
                        R.string.confirm_delete
                    ), null, "", null, null, DeleteConfirmListener(
                        this@with, position
                    )
                ).show()
        }
    }

    override fun onOptionSelected(dialog: CocoaDialog, option: Any) {
        // An option that matches none of the labels is ignored in every branch.
        when (kind) {
            1 -> {
                with(target as String) {
                    val activity = payload as ScActiveActivity
                    val picture = extra as String
                    option as String
                    when (option) {
                        // Here this is the first label (camera). Choosing it takes a photo, and
                        // choosing the third constructor argument opens the image picker.
                        this -> activity.imagePicker!!.takePhoto()
                        picture -> activity.imagePicker!!.pickImage()
                    }
                }
            }
            2 -> {
                with(target as String) {
                    val activity = payload as ScProfileActivity
                    val picture = extra as String
                    option as String
                    when (option) {
                        this -> activity.imagePicker.takePhoto()
                        picture -> activity.imagePicker.pickImage()
                    }
                }
            }
            7 -> {
                with(target as Array<String>) {
                    val context = payload as Context
                    val topicBean = extra as ScTopicBean?
                    option as String
                    // ScPostMoodActivity.UploadListener.uploading is a shared flag; while it is
                    // true neither option opens a screen and only a toast is shown.
                    if (ScPostMoodActivity.UploadListener.uploading) {
                        ViewUtils.showToastResource(R.string.wait_for_upload)
                    } else when (option) {
                        this[0] -> {
                            // If a draft is stored under the key "ScPostMoodActivity",
                            // ScPostMoodActivity opens directly; otherwise ScGalleryActivity opens
                            // first. In both cases the caller's class goes along as "intent_from".
                            val draft = ScDraft.readDraft<ScDraft>("ScPostMoodActivity")
                            val intent = Intent(
                                context,
                                if (draft != null) ScPostMoodActivity::class.java
                                else ScGalleryActivity::class.java
                            )
                                .putExtra("intent_from", context.javaClass)
                            // The topic is attached only when present, under "intent_key5" here
                            // but under "intent_key0" for the article editor below.
                            if (topicBean != null) intent.putExtra("intent_key5", topicBean)
                            context.startActivity(intent)
                        }
                        this[1] -> {
                            val intent = Intent(context, ScEditArticleActivity::class.java)
                            if (topicBean != null) intent.putExtra("intent_key0", topicBean)
                            context.startActivity(intent)
                        }
                    }
                }
            }
            9 -> {
                with(target as Array<String>) {
                    val context = payload as View
                    val activity = extra as ScSocialProfileActivity
                    option as String
                    when (option) {
                        this[0] -> {
                            // Both actions go ahead only when AppUtils.checkLogin returns false.
                            // The report screen receives the profile's userId as a Long under
                            // "intent_key0".
                            if (!AppUtils.checkLogin(context.context)) {
                                activity.startActivity(Intent(context.context, ScReportActivity::class.java)
                                    .putExtra("intent_key0", activity.userId.toLong()))
                            }
                        }
                        this[1] -> {
                            if (!AppUtils.checkLogin(context.context)) {
                                // The block is only proposed here. The choice is handled by
                                // ScSocialProfileResultCallback, built with the activity and the
                                // code 2.
                                DialogFactory.showMessageDialogStyled(
                                    context.context,
                                    false,
                                    activity.getString(R.string.add_black_title),
                                    activity.getString(R.string.add_black_detail),
                                    activity.getString(R.string.add_black_cancel),
                                    null,
                                    activity.getString(R.string.add_black_ok),
                                    ScSocialProfileResultCallback(activity, 2)
                                ).show()
                            }
                        }
                    }
                }
            }
            else -> {
                with(target as Array<String>) {
                    val activity = payload as Activity
                    val capturer = extra as ImageCaptureHelper
                    option as String
                    when (option) {
                        this[0] -> {
                            // The CAMERA permission is checked on every selection. When it is
                            // missing, a request with code 0 is made and no photo is taken in this
                            // call, so the user has to choose again after granting.
                            val hasPermission = EasyPermissions.hasPermissions(
                                activity,
                                Manifest.permission.CAMERA
                            )
                            if (hasPermission) capturer.takePhoto()
                            else EasyPermissions.requestPermissions(
                                activity,
                                getString(R.string.camera_audio_rationale),
                                0,
                                Manifest.permission.CAMERA
                            )
                        }
                        // No permission is checked before the image picker opens.
                        this[1] -> capturer.pickImage()
                    }
                }
            }
        }
    }

    override fun onButtonClick(dialog: CocoaDialog, which: Int) {
        // Kind 3 is handled here; every other kind is treated as kind 6 and passed with the dialog
        // and the button index to ShareStatusAdapter.cancelShare.
        when (kind) {
            3 -> {
                with(target as ScVehicleManageActivity) {
                    val bean = payload as SeBindListBean
                    val holder = extra as BaseViewHolder
                    // The dialog is dismissed before the request starts, so which button was
                    // pressed is never examined for kind 3.
                    dialog.dismiss()
                    // The activity serves as the request listener, the call sends bindId as a
                    // string, and BindHistoryUpdater keeps the holder so the row can be found once
                    // the call succeeds.
                    SocoRequest.Builder<ScBaseResponse<String>>().apply {
                        this.listener = this@with
                        val call = ApiClient.getInstance().removeBoundDevices(bean.bindId.toString())
                        withObservable(call)
                        this.callback = BindHistoryUpdater(this@with, holder)
                        build().execute()
                    }
                }
            }
            else -> ShareStatusAdapter.cancelShare(
                target as ScShareVehicleHistoryFragment,
                payload as View,
                extra as ScShareStatusBean,
                dialog,
                which
            )
        }
    }

    /**
     * Kind 4. With rate = max(500 - scrollY, 0) / 500: at scrollY 0, rate is 1 (background alpha
     * 0, blackLayout alpha 1); at 250, both alphas are 0.5; at 600, diff is -100 and rate is 0
     * (background opaque, blackLayout hidden).
     */
    override fun onScrolled(scrollY: Int) {
        with(target as InsuranceHomePageActivity) {
            val logoView = payload as ImageView
            val rightTextView = extra as ScTitleBar
            // The title background turns opaque over the first 500 px of scrolling
            val rateRange = 500
            val diff = (rateRange - scrollY)
            val pureDiff = Math.max(diff, 0)
            val rate = pureDiff.toFloat() / rateRange
            findViewById<View>(R.id.view_titleBackground).alpha = 1 - rate
            blackLayout.alpha = rate
            // isScrollBack is true only when scrollY is above 500. At exactly 500 diff is 0, so
            // the background is already opaque while the icon stays white and the elevation stays
            // 0. Past that point the logo and right text turn dark and the card gains the
            // magin_or_padding_lv_03 elevation.
            val isScrollBack = diff < 0
            val colorBarData = resources.getColor(
                if (isScrollBack) R.color.black_222d33
                else android.R.color.white
            )
            logoView.setColorFilter(colorBarData)
            rightTextView.rightTextView.setTextColor(colorBarData)
            titleLayout.cardElevation =
                if (isScrollBack) resources.getDimensionPixelSize(R.dimen.magin_or_padding_lv_03)
                    .toFloat()
                else
                    0F
            titleLayout.maxCardElevation =
                if (isScrollBack) resources.getDimensionPixelSize(R.dimen.magin_or_padding_lv_03)
                    .toFloat()
                else
                    0F
        }
    }

    override fun onViewInflated(dialog: CocoaDialog, view: View) {
        // Kind 8: a click on the inflated dialog view goes to DynamicItemClickListener, which gets
        // the dialog so it can close it.
        with(target as ScDynamicMsgActivity) {
            val bean = payload as ScDynamicMsgBean
            val holder = extra as BaseViewHolder
            view.setOnClickListener(
                DynamicItemClickListener(
                    this@with,
                    bean,
                    holder,
                    dialog
                )
            )
        }
    }

    /**
     * Kind 0: ListenerSet calls this once for each registered listener, and each one receives the
     * same stored event time, track groups and selections.
     */
    override fun invoke(listener: Any) {
        val analyticsListener = listener as AnalyticsListener
        val trackGroups = payload as TrackGroupArray
        val trackSelections = extra as TrackSelectionArray
        analyticsListener.onTracksChanged(target as AnalyticsListener.EventTime, trackGroups, trackSelections)
    }
}

/** After a vehicle is removed from the bind history (kind 3): takes its row out of the list. */
class BindHistoryUpdater(
    private val activity: ScVehicleManageActivity,
    private val holder: BaseViewHolder
) : app.network.ResponseCallback<String>() {
    /**
     * The adapter position is read when the call succeeds, not when the request is built, so any
     * earlier list changes are taken into account. A position outside the list (for example -1
     * once the holder is unbound) leaves the list unchanged.
     */
    override fun onSuccess(data: String?) {
        val position = holder.adapterPosition
        if (position >= 0 && position < activity.bindHistoryAdapter.data.size) {
            activity.bindHistoryAdapter.remove(position)
        }
    }
}
