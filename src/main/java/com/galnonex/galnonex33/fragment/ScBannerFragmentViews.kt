package com.galnonex.galnonex33.fragment

import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.galnonex.galnonex33.R

/** Views of layout fragment_banner, looked up by id (in place of the generated synthetic properties). */
val ScBannerFragment.viewPager: ViewPager2 get() = requireView().findViewById<ViewPager2>(R.id.viewPager)
val ScBannerFragment.indicatorView: BannerIndicatorView get() = requireView().findViewById<BannerIndicatorView>(R.id.indicatorView)
val ScBannerFragment.textView_bind: TextView get() = requireView().findViewById<TextView>(R.id.textView_bind)
val ScBannerFragment.textView_experience: TextView get() = requireView().findViewById<TextView>(R.id.textView_experience)
