/*
 * A Glide target that applies a result only while the image view's tag still equals the tag it was
 * created with. A view reused for another image therefore ignores stale loads, and on failure it
 * shows the avatar error icon.
 */
package com.galnonex.galnonex33.util

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.galnonex.galnonex33.R

class TagCheckingViewTarget(val imageView: ImageView, val tag: String) : CustomViewTarget<ImageView, Drawable>(imageView) {
    override fun onResourceCleared(placeholder: Drawable?) {

    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        if (tag == imageView.tag) {
            // Clearing the tag lets a later request with the same tag load again.
            imageView.tag = null
            imageView.setImageDrawable(resource)
        }
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        if (tag == imageView.tag) {
            imageView.setImageResource(R.drawable.icon_avatar_error)
        }
    }

}
