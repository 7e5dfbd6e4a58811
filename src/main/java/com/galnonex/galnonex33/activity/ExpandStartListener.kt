/*
 * Sets the vehicle ViewPager2's clipChildren to true as soon as the animation it listens to
 * starts.
 */
package com.galnonex.galnonex33.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.viewpager2.widget.ViewPager2
import com.galnonex.galnonex33.R

class ExpandStartListener(private val activity: ScVehicleManageActivity) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        activity.findViewById<ViewPager2>(R.id.viewPager).clipChildren = true
    }
}
