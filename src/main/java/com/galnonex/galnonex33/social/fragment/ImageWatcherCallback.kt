package com.galnonex.galnonex33.social.fragment

import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.annotation.IdRes
import media.MediaItem2
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.social.bean.ScPhotoBean
import com.galnonex.galnonex33.util.showImageWatcher

/**
 * Opens the image viewer on the tapped photo, with the thumbnails it opens from.
 */
internal class ImageWatcherCallback(
    private val view: View,
    private val dialogFragment: ScPostDetailFragment
) : (ArrayList<Uri>) -> Unit {
    override fun invoke(list: ArrayList<Uri>) {
        // Indexes start at 0 and follow list order, so result[k] belongs to views[k].
        val result = ArrayList<Any>()
        var i = 0
        for (uri in list) {
            result += ScPhotoBean(i, uri)
            ++i
        }
        val views = ArrayList<ImageView>()
        // The list size must be 1 to 6 and the tapped view must be one of those collected.
        // Otherwise indexOf returns -1.
        when (list.size) {
            // A single photo uses the tapped view itself.
            1 -> views += view as ImageView
            2 -> {
                addImageView(views, dialogFragment, R.id.imageView_photo1of5)
                addImageView(views, dialogFragment, R.id.imageView_photo2of5)
            }
            3 -> {
                // Three photos use the last three slots of the five-slot layout.
                addImageView(views, dialogFragment, R.id.imageView_photo3of5)
                addImageView(views, dialogFragment, R.id.imageView_photo4of5)
                addImageView(views, dialogFragment, R.id.imageView_photo5of5)
            }
            4 -> {
                addImageView(views, dialogFragment, R.id.imageView_photo1of5)
                addImageView(views, dialogFragment, R.id.imageView_photo2of5)
                addImageView(views, dialogFragment, R.id.imageView_photo3of5)
                addImageView(views, dialogFragment, R.id.imageView_photo4of5)
            }
            5 -> {
                addImageView(views, dialogFragment, R.id.imageView_photo1of5)
                addImageView(views, dialogFragment, R.id.imageView_photo2of5)
                addImageView(views, dialogFragment, R.id.imageView_photo3of5)
                addImageView(views, dialogFragment, R.id.imageView_photo4of5)
                addImageView(views, dialogFragment, R.id.imageView_photo5of5)
            }
            6 -> {
                // Six photos use a separate six-slot layout.
                addImageView(views, dialogFragment, R.id.imageView_photo1of6)
                addImageView(views, dialogFragment, R.id.imageView_photo2of6)
                addImageView(views, dialogFragment, R.id.imageView_photo3of6)
                addImageView(views, dialogFragment, R.id.imageView_photo4of6)
                addImageView(views, dialogFragment, R.id.imageView_photo5of6)
                addImageView(views, dialogFragment, R.id.imageView_photo6of6)
            }
        }
        val index = views.indexOf(view)
        // The cast relies on ScPhotoBean being a MediaItem2.
        showImageWatcher(result, result[index] as MediaItem2, views)
    }

    companion object {
        private fun addImageView(
            views: ArrayList<ImageView>,
            dialogFragment: ScPostDetailFragment,
            @IdRes id: Int
        ) {
            views.add(dialogFragment.headerViewHolder.getView<ImageView>(id))
        }
    }
}
