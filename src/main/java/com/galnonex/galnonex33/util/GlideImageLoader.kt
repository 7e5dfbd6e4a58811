/*
 * Loads a photo item into an ImageView through Glide for an image viewer. The target size is the
 * screen width, and a failed load falls back to an error drawable.
 */
package com.galnonex.galnonex33.util

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import c2.g_2
import c2.i_2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.github.iielse.imageviewer.widgets.video.ExoVideoView2
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.social.bean.ScPhotoBean

class GlideImageLoader(val context: Context) : g_2 {
    override fun a(view: ImageView, item: i_2, holder: RecyclerView.ViewHolder) {
        // The cast requires every item to be a ScPhotoBean; any other item type throws
        // ClassCastException.
        Glide.with(view)
                .load((item as ScPhotoBean).uri)
               .override(context.resources.displayMetrics.widthPixels)
                .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                .error(R.drawable.icon_photo_error)
                .into(view)
    }

    override fun b(view: ExoVideoView2, item: i_2, holder: RecyclerView.ViewHolder) {

    }

    override fun c(view: SubsamplingScaleImageView, item: i_2, holder: RecyclerView.ViewHolder) {

    }
}
