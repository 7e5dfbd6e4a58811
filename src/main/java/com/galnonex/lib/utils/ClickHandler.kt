/*
 * Sends clicks from many screens through one listener class. Each secondary constructor tags its
 * target with a kind code, and onClick casts the target back by that code and acts on it: going
 * back, dismissing a dialog or fragment, clearing the request log list, opening a topic, closing
 * an image viewer, or expanding and collapsing a diagnose item with an animation. The diagnose
 * toggle reads and writes ClickThrottle.lastClickTime, a single timestamp shared by all callers,
 * to ignore repeat clicks within 750 ms.
 */
package com.galnonex.lib.utils

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import app.dialog.DiagnoseAnimatorUpdate
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.iielse.imageviewer.ImageViewerActionViewModel
import com.galnonex.galnonex33.R
import com.galnonex.lib.bean.SocoRequestLogBean
import com.galnonex.galnonex33.activity.ScSearchShareVehicleTargetActivity
import com.galnonex.galnonex33.activity.ScSharedVehicleActivity
import com.galnonex.galnonex33.activity.ScTopicDetailActivity
import com.galnonex.galnonex33.activity.insurance.InsurancePaySuccessActivity
import com.galnonex.galnonex33.activity.newbie.TeachingDetailActivity
import com.galnonex.galnonex33.social.fragment.ScCommentDetailFragment
import com.galnonex.galnonex33.social.fragment.ScSelectFocusDialog
import com.galnonex.galnonex33.social.fragment.ScVideoDetailFragment
import com.galnonex.galnonex33.ui.SeDiagnoseItemView

/**
 * The kind is fixed by whichever secondary constructor built the listener. Every branch except the
 * last casts target to a non-nullable type, so for those kinds target must be non-null by the time
 * of the click.
 */
class ClickHandler private constructor(private val kind: Int, private val target: Any?) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {

            0 -> {
                // Empties the shared log list and then hands that same, now-empty list to the
                // adapter, so the list shows no rows.
                val topviewholder = target as com.chad.library.adapter.base.BaseQuickAdapter<SocoRequestLogBean, *>
                RequestLogCache.INSTANCE.requestLogs.clear()
                topviewholder.setNewData(RequestLogCache.INSTANCE.requestLogs)
            }

            1 -> {
                val activity = target as ScSearchShareVehicleTargetActivity
                activity.onBackPressed()
            }

            2 -> {
                // The close button of a row's warning hides that warning panel.
                val holder = target as ScSharedVehicleActivity.SharedViewHolder
                holder.getView<View>(R.id.consl_panel).visibility = View.GONE
            }

            3 -> {
                val insurancePaySuccessActivity = target as InsurancePaySuccessActivity
                insurancePaySuccessActivity.returnToHomeAndInfo()
            }

            4 -> {
                val teachingDetailActivity = target as TeachingDetailActivity
                teachingDetailActivity.onBackPressed()
            }

            5 -> {
                val scCommentDetailFragment = target as ScCommentDetailFragment
                scCommentDetailFragment.dismiss()
            }

            6 -> {
                val scSelectFocusDialog = target as ScSelectFocusDialog
                scSelectFocusDialog.dismiss()
            }

            7 -> {
                // Opens the video's topic, when it has one.
                val fragment = target as ScVideoDetailFragment
                // With a null topicId nothing happens. Otherwise the id goes to the topic screen
                // as a string under "intent_key0".
                fragment.postBean.topicId?.let {
                    fragment.startActivity(Intent(view.context, ScTopicDetailActivity::class.java).putExtra("intent_key0", it.toString()))
                }
            }

            8 -> {
                // When the Context is not an Activity, the click does nothing.
                val scTitleBar = target as Context
                if (scTitleBar is Activity) {
                    scTitleBar.onBackPressed()
                }
            }

            9 -> {
                val seDiagnoseItemView = target as SeDiagnoseItemView
                val now = System.currentTimeMillis()
                // Uses one global timestamp rather than the per-view map in
                // ClickThrottle.isDoubleClick. With a click accepted at t=1000, a click at 1500 is
                // ignored and leaves the timestamp alone. A click at 1750 is accepted, since 750
                // is not below 750.
                val isFastDoubleClick = now - ClickThrottle.lastClickTime < 750L
                if (!isFastDoubleClick) {
                    ClickThrottle.lastClickTime = now
                }

                if (!isFastDoubleClick) {
                    val itemCount = seDiagnoseItemView.itemContainer.childCount
                    // Layout height decides the state. Any height above collapsedHeight counts as
                    // expanded, including a height left partway by an animation.
                    val currentHeight = seDiagnoseItemView.collapsibleLayout.layoutParams.height

                    // A collapsed item with no children does not expand, and a click on it does
                    // nothing.
                    if (itemCount > 0 && currentHeight <= seDiagnoseItemView.collapsedHeight) {
                        val rotateAnim =
                            ObjectAnimator.ofFloat(seDiagnoseItemView.arrowView, "rotation", 0f, -180f).apply { duration = 300 }
                        // Example: collapsedHeight 100, paddingSmall 10, 3 items of height 40 give
                        // 100 + 10 + 120 + 20 = 250.
                        val expandHeight = seDiagnoseItemView.collapsedHeight +
                                seDiagnoseItemView.paddingSmall +
                                (itemCount * seDiagnoseItemView.itemHeight) +
                                (seDiagnoseItemView.itemHeight / 2)
                        val heightAnim = ValueAnimator.ofInt(
                            seDiagnoseItemView.collapsedHeight,
                            expandHeight
                        ).apply {
                            duration = 300L
                            // The update listener receives mode 2 here and mode 3 on collapse, and
                            // it applies each animated height to the view.
                            addUpdateListener(DiagnoseAnimatorUpdate(seDiagnoseItemView, 2))
                        }
                        AnimatorSet().apply {
                            // The arrow turns from 0 to -180 degrees while the height grows, and
                            // both run for 300 ms.
                            playTogether(rotateAnim, heightAnim)
                            start()
                        }
                    } else if (currentHeight > seDiagnoseItemView.collapsedHeight) {
                        val rotateAnim =
                            ObjectAnimator.ofFloat(seDiagnoseItemView.arrowView, "rotation", -180f, 0f).apply { duration = 300 }
                        // The collapse starts from the current height, not from a recomputed
                        // expanded height, so it begins where the layout actually is.
                        val heightAnim = ValueAnimator.ofInt(
                            currentHeight,
                            seDiagnoseItemView.collapsedHeight
                        ).apply {
                            duration = 300L
                            addUpdateListener(DiagnoseAnimatorUpdate(seDiagnoseItemView, 3))
                        }
                        AnimatorSet().apply {
                            playTogether(rotateAnim, heightAnim)
                            start()
                        }
                    }
                }
            }

            else -> {
                // Only this branch tolerates a null target. It sets a dismiss pair and then sets
                // null straight after.
                val imageViewerActionViewModel = target as ImageViewerActionViewModel?
                imageViewerActionViewModel?.a?.setValue(
                    Pair(
                        "dismiss",
                        null
                    )
                )
                imageViewerActionViewModel?.a?.setValue(null)
            }
        }
    }

    /**
     * Each constructor maps one target type to a kind code: adapter 0, search activity 1, view
     * holder 2, insurance activity 3, teaching activity 4, comment fragment 5, focus dialog 6,
     * video fragment 7, Context 8, diagnose view 9, image viewer model 10.
     */
    constructor(loadingFrames: Context?) : this(8, loadingFrames)

    constructor(adapter: BaseQuickAdapter<*, *>?) : this(0, adapter)

    constructor(model: ImageViewerActionViewModel?) : this(10, model)

    constructor(activity: ScSearchShareVehicleTargetActivity?) : this(1, activity)

    constructor(holder: ScSharedVehicleActivity.SharedViewHolder?) : this(2, holder)

    constructor(activity: InsurancePaySuccessActivity?) : this(3, activity)

    constructor(activity: TeachingDetailActivity?) : this(4, activity)

    constructor(fragment: ScCommentDetailFragment?) : this(5, fragment)

    constructor(scSelectFocusDialog: ScSelectFocusDialog?) : this(6, scSelectFocusDialog)

    constructor(videoDetailFragment: ScVideoDetailFragment?) : this(7, videoDetailFragment)

    constructor(diagnoseItemView: SeDiagnoseItemView?) : this(9, diagnoseItemView)
}
