package com.galnonex.galnonex33.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.viewpager2.widget.ViewPager2
import com.galnonex.galnonex33.R

/**
 * End of the collapse animation of vehicle management: the cards may draw outside the pager again
 * (ExpandStartListener turns clipping back on when the panel expands).
 */
class ViewPagerAnimatorListener(private val activity: ScVehicleManageActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.findViewById<ViewPager2>(R.id.viewPager).clipChildren = false
    }
}
