/*
 * Extension properties on ScHomeActivity that return views of its layout by id. None of them
 * caches: each read runs findViewById again. Because the declared types are non-null, reading one
 * before the content view is set, or with an id missing from the layout, fails with an exception
 * instead of returning null.
 */
package com.galnonex.galnonex33.activity

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.galnonex.galnonex33.R

/** Views of layout activity_home, looked up by id (in place of the generated synthetic properties). */
val ScHomeActivity.relativeLayout_message: RelativeLayout get() = findViewById<RelativeLayout>(R.id.relativeLayout_message)
val ScHomeActivity.viewPager: ViewPager2 get() = findViewById<ViewPager2>(R.id.viewPager)
val ScHomeActivity.linearLayout_bottom: LinearLayout get() = findViewById<LinearLayout>(R.id.linearLayout_bottom)
/**
 * Each bottom tab has three views, its container, icon and label, read in the same order for
 * status, fans, shop and me.
 */
val ScHomeActivity.linearLayout_status: LinearLayout get() = findViewById<LinearLayout>(R.id.linearLayout_status)
val ScHomeActivity.imageView_status: ImageView get() = findViewById<ImageView>(R.id.imageView_status)
val ScHomeActivity.textView_status: TextView get() = findViewById<TextView>(R.id.textView_status)
val ScHomeActivity.linearLayout_fans: LinearLayout get() = findViewById<LinearLayout>(R.id.linearLayout_fans)
val ScHomeActivity.imageView_fans: ImageView get() = findViewById<ImageView>(R.id.imageView_fans)
val ScHomeActivity.textView_fans: TextView get() = findViewById<TextView>(R.id.textView_fans)
val ScHomeActivity.linearLayout_shop: LinearLayout get() = findViewById<LinearLayout>(R.id.linearLayout_shop)
val ScHomeActivity.imageView_shop: ImageView get() = findViewById<ImageView>(R.id.imageView_shop)
val ScHomeActivity.textView_shop: TextView get() = findViewById<TextView>(R.id.textView_shop)
val ScHomeActivity.linearLayout_me: LinearLayout get() = findViewById<LinearLayout>(R.id.linearLayout_me)
val ScHomeActivity.imageView_me: ImageView get() = findViewById<ImageView>(R.id.imageView_me)
val ScHomeActivity.textView_me: TextView get() = findViewById<TextView>(R.id.textView_me)
