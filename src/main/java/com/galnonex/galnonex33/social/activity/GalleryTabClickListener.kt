/*
 * Switches the gallery's ViewPager2 between its first two pages when a tab is tapped, jumping
 * without the scroll animation.
 */
package com.galnonex.galnonex33.social.activity

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.galnonex.galnonex33.R

/** [ScGalleryActivity] 切换页面 */
class GalleryTabClickListener(
    val galleryActivity: ScGalleryActivity,
    val index: Int
) : View.OnClickListener {
    /* [index] 为 0 时切到第一页，否则切到第二页 */
    override fun onClick(view: View?) {
        // Every index other than 0 maps to page 1; for example, index 2 or -1 both land on the
        // second page.
        when (index) {
            0 -> (galleryActivity.findCachedViewById(R.id.viewPager) as ViewPager2)
                .setCurrentItem(0, false)
            else -> (galleryActivity.findCachedViewById(R.id.viewPager) as ViewPager2)
                .setCurrentItem(1, false)
        }
    }
}
