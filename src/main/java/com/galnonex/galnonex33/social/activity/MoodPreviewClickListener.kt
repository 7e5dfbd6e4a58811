/*
 * Handles taps on an item in the mood editor's media list. Index 0 opens a full-screen preview
 * pager at the tapped item, and any other index opens the gallery with the current selection.
 */
package com.galnonex.galnonex33.social.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.R

class MoodPreviewClickListener(
    val activity: ScPostMoodActivity,
    val holder: BaseViewHolder,
    val index: Int
) : View.OnClickListener {

    /** 0：预览媒体；其他：打开相册 */
    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                // The item's adapter position is reused as the preview page index, and a new
                // preview adapter is attached on every tap.
                val position = holder.absoluteAdapterPosition
                (activity.findCachedViewById(R.id.viewPager) as ViewPager2).adapter = MediaPreviewAdapter(
                    activity
                )
                // The previous page callback is kept as a view tag under the pager's id so that it
                // can be unregistered here; without this, every tap would add one more
                // MediaPageChangeCallback to the pager.
                val viewPager = activity.findCachedViewById(R.id.viewPager) as ViewPager2
                (viewPager.getTag(R.id.viewPager) as? ViewPager2.OnPageChangeCallback)
                    ?.let { viewPager.unregisterOnPageChangeCallback(it) }
                val pageChangeCallback = MediaPageChangeCallback(activity)
                viewPager.setTag(R.id.viewPager, pageChangeCallback)
                viewPager.registerOnPageChangeCallback(pageChangeCallback)
                (activity.findCachedViewById(R.id.viewPager) as ViewPager2)
                    .setCurrentItem(position, false)
                // Both window bars turn black, and from API 23 the system UI flags are cleared,
                // which removes any light-status-bar flag so the icons draw light over the dark
                // preview.
                activity.window.statusBarColor = Color.BLACK
                activity.window.navigationBarColor = Color.BLACK
                if (Build.VERSION.SDK_INT >= 23) {
                    activity.window.decorView.systemUiVisibility = 0
                }
                ViewUtils.fadeIn(activity.findCachedViewById(R.id.linearLayout_image) as LinearLayout)
            }
            else -> {
                // The current selection goes to the gallery under intent_key0 with request code 0,
                // and the result returns to the activity's onActivityResult.
                activity.startActivityForResult(
                    Intent(holder.itemView.context, ScGalleryActivity::class.java).putExtra(
                        "intent_key0", activity.selectedMedia
                    ), 0
                )
            }
        }
    }
}
