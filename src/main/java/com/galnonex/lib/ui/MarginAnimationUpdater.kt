/*
 * Animator listener that applies each animated Int either to a progress bar's progress or to the
 * vehicle-management screen's layout. The constructor used sets exactly one target, and the other
 * branch is skipped because its field stays null. For the screen, the value is read as a
 * percentage and drives the history panel margin, the view-pager container's size, scale and
 * alpha, and a background cross-fade.
 */
package com.galnonex.lib.ui

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.activity.ScVehicleManageActivity

/**
 * 进度条进度及车辆管理界面区域大小变化的动画更新
 */
class MarginAnimationUpdater : ValueAnimator.AnimatorUpdateListener {

    // 进度条
    private var progressView: SocoProgressBackgroundView? = null

    // 车辆管理界面
    private var tripEventActivity: ScVehicleManageActivity? = null

    constructor(baseView: SocoProgressBackgroundView) {
        this.progressView = baseView
    }

    constructor(activity: ScVehicleManageActivity) {
        this.tripEventActivity = activity
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // 判断当前变化的是哪个控件
        // 进度条
        progressView?.also {
            // The animated value must be an Int, or the cast throws.
            it.progress = animation.animatedValue as Int
            it.invalidate()
        }

        // 车辆管理界面
        tripEventActivity?.also { activity ->
            val newTopMarginRation = animation.animatedValue as Int

            // 历史记录面板区域
            val lp = activity.historyLayout.layoutParams as ViewGroup.MarginLayoutParams
            // Moves from maxSwipeHeight at 0 to extraOffset at 100, e.g. max 600, extra 200, ratio
            // 50 gives (200-600)*50/100+600 = 400; integer division truncates.
            val historyTopMargin =
                (activity.extraOffset - activity.maxSwipeHeight) * newTopMarginRation / 100 + activity.maxSwipeHeight
            lp.topMargin = historyTopMargin
            activity.historyLayout.requestLayout()

            // viewPager页面区域
            // 1.先动态设置viewPager区域的大小
            val vpLp = activity.viewPagerContainer.layoutParams as ViewGroup.MarginLayoutParams
            val vpMargin = activity.swipeOffset * newTopMarginRation / 100
            val vpTopMargin = vpMargin + activity.minSwipeHeight
            // At ratio 0 this is swipeOffset*3+minSwipeHeight, and it shrinks by
            // minSwipeHeight*ratio/100 as the ratio rises.
            val vpBottomMargin =
                activity.swipeOffset * 3 + activity.minSwipeHeight - activity.minSwipeHeight * newTopMarginRation / 100
            vpLp.topMargin = vpTopMargin
            vpLp.bottomMargin = vpBottomMargin
            activity.viewPagerContainer.requestLayout()

            val step = 0.1f
            // Horizontal scale runs from 0.9 at ratio 0 to 1.0 at 100.
            val vpIndicatorScale = step * newTopMarginRation / 100f + 0.9f
            // 设置viewPager区域的缩放效果
            activity.viewPagerContainer.scaleX = vpIndicatorScale

            // Alpha runs from 0.5 to 1.0.
            val vpContainerAlpha = newTopMarginRation * 0.5f / 100f + 0.5f
            // 设置viewPager区域的透明度
            activity.viewPagerContainer.alpha = vpContainerAlpha

            // 配置历史记录区域与标题的背景渐变效果
            val historyBgAlpha = (100 - newTopMarginRation) / 100f
            // The history background fades out while the title background fades in, and their
            // alphas always sum to 1.
            activity.findViewById<View>(R.id.view_history_bg).alpha = historyBgAlpha
            activity.findViewById<View>(R.id.view_title_bg).alpha = 1f - historyBgAlpha
        }
    }
}
