/*
 * Extension properties give ScHomeFragment typed access to the views of its home screen. Each
 * getter calls requireView() and findViewById again on every read, so nothing is cached and a
 * value never outlives a recreated view. Reading any of them before the fragment's view exists, or
 * after it is destroyed, throws IllegalStateException from requireView(). Code that touches one
 * view many times in a row can keep it in a local to skip the repeated tree search.
 */
package com.galnonex.galnonex33.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnonex.galnonex33.R
import com.galnonex.lib.ui.SocoSwipeRefreshLayout

/** Views of layout fragment_home, looked up by id (in place of the generated synthetic properties). */
val ScHomeFragment.swipeRefreshLayout: SocoSwipeRefreshLayout get() = requireView().findViewById<SocoSwipeRefreshLayout>(R.id.swipeRefreshLayout)
/**
 * Two reads of the same property while the view lives return the same instance, so text set
 * through one read is seen through the next.
 */
val ScHomeFragment.textView_regards: TextView get() = requireView().findViewById<TextView>(R.id.textView_regards)
val ScHomeFragment.textView_regards_detail: TextView get() = requireView().findViewById<TextView>(R.id.textView_regards_detail)
val ScHomeFragment.relativeLayout_message: RelativeLayout get() = requireView().findViewById<RelativeLayout>(R.id.relativeLayout_message)
val ScHomeFragment.imageView_vehicleSharing: ImageView get() = requireView().findViewById<ImageView>(R.id.imageView_vehicleSharing)
val ScHomeFragment.relativeLayout_warning: RelativeLayout get() = requireView().findViewById<RelativeLayout>(R.id.relativeLayout_warning)
val ScHomeFragment.textView_warningTitle: TextView get() = requireView().findViewById<TextView>(R.id.textView_warningTitle)
val ScHomeFragment.textView_warningMessage: TextView get() = requireView().findViewById<TextView>(R.id.textView_warningMessage)
val ScHomeFragment.textView_active: TextView get() = requireView().findViewById<TextView>(R.id.textView_active)
val ScHomeFragment.imageView_closeWarning: ImageView get() = requireView().findViewById<ImageView>(R.id.imageView_closeWarning)
val ScHomeFragment.relativeLayout_virtualMode: RelativeLayout get() = requireView().findViewById<RelativeLayout>(R.id.relativeLayout_virtualMode)
val ScHomeFragment.tv_goto_wechat: TextView get() = requireView().findViewById<TextView>(R.id.tv_goto_wechat)
val ScHomeFragment.imageView360: ImageView get() = requireView().findViewById<ImageView>(R.id.imageView360)
val ScHomeFragment.imageView_360sign: ImageView get() = requireView().findViewById<ImageView>(R.id.imageView_360sign)
/**
 * Read as a RelativeLayout despite the linearLayout_ prefix. Kotlin casts the result of the
 * generic findViewById to the declared type where it is read, so a view of another class under
 * this id in fragment_home fails there with a ClassCastException.
 */
val ScHomeFragment.linearLayout_location: RelativeLayout get() = requireView().findViewById<RelativeLayout>(R.id.linearLayout_location)
val ScHomeFragment.textView_location: TextView get() = requireView().findViewById<TextView>(R.id.textView_location)
val ScHomeFragment.textView_gps: TextView get() = requireView().findViewById<TextView>(R.id.textView_gps)
val ScHomeFragment.textView_gsm: TextView get() = requireView().findViewById<TextView>(R.id.textView_gsm)
val ScHomeFragment.imageView_power: ImageView get() = requireView().findViewById<ImageView>(R.id.imageView_power)
val ScHomeFragment.textView_power: TextView get() = requireView().findViewById<TextView>(R.id.textView_power)
val ScHomeFragment.textView_batteryPercent: TextView get() = requireView().findViewById<TextView>(R.id.textView_batteryPercent)
val ScHomeFragment.textView_distance: TextView get() = requireView().findViewById<TextView>(R.id.textView_distance)
/**
 * Typed as FrameLayout, so the layout must declare this id on a FrameLayout or a subclass of it.
 */
val ScHomeFragment.view_batteryPercentBackground: FrameLayout get() = requireView().findViewById<FrameLayout>(R.id.view_batteryPercentBackground)
/**
 * Fetched only as a plain View, so callers get just the base View API, such as size, layout
 * params, background and visibility.
 */
val ScHomeFragment.view_batteryPercent: View get() = requireView().findViewById<View>(R.id.view_batteryPercent)
val ScHomeFragment.linearLayout_unlock: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.linearLayout_unlock)
/**
 * The list is looked up afresh like the others, so an adapter set through one read is the one
 * found by any later read while the view lives.
 */
val ScHomeFragment.recyclerView: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.recyclerView)
