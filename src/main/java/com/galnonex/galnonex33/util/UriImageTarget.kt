/*
 * Glide target that writes into an ImageView only while the view's tag still equals this target's
 * uri. This keeps a view that now shows another item from receiving a late result.
 */
package com.galnonex.galnonex33.util

import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.galnonex.galnonex33.R

class UriImageTarget(val imageView: ImageView, val uri: Uri) : CustomViewTarget<ImageView, Any>(imageView) {
    override fun onLoadFailed(errorDrawable: Drawable?) {
        // A tag mismatch means the view moved on to another uri, so the error image is skipped.
        if (uri == imageView.tag) {
            imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            imageView.setImageResource(R.drawable.icon_photo_error)
        }
    }

    override fun onResourceReady(resource: Any, transition: Transition<in Any>?) {
        // Any resource that is not a Drawable throws ClassCastException here.
        val resultDrawable = resource as Drawable
        if (uri == imageView.tag) {
            // Clearing the tag makes any later callback for this uri fail the tag check above. A
            // failed load leaves the tag in place.
            imageView.tag = null
            // The loaded image is cropped, as the card layout's centerCrop asks.
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.setImageDrawable(resultDrawable)
        }
    }

    override fun onResourceCleared(placeholder: Drawable?) {

    }

}
