/*
 * Glide target that puts a loaded drawable into the image view and shows the error avatar when
 * loading fails. Clearing leaves the view's current image as it is.
 */
package com.galnonex.galnonex33.social.fragment

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.galnonex.galnonex33.R

/**
 * @brief 图片视图
 */
class ImageViewTarget(
    /**
     * @brief 图像视图
     */
    private val imageView: ImageView
) : CustomViewTarget<ImageView, Drawable>(imageView) {

    /**
     * @copydoc CustomViewTarget.onResourceReady
     */
    override fun onResourceReady(res: Drawable, transition: Transition<in Drawable>?) {
        imageView.setImageDrawable(res)
    }

    /**
     * @copydoc CustomViewTarget.onResourceCleared
     */
    override fun onResourceCleared(placeholder: Drawable?) {
    }

    /**
     * @copydoc CustomViewTarget.onLoadFailed
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        // Glide's error drawable is ignored; the app's own error avatar is used instead.
        imageView.setImageResource(R.drawable.icon_avatar_error)
    }
}
