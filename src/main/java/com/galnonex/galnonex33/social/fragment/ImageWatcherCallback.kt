/*
 * Opens the image viewer for a tapped photo thumbnail. Each URI becomes a ScPhotoBean numbered
 * from zero. The thumbnail views that match the photo count are collected through a lookup, which
 * the chosen constructor binds to either the post header or a list row. The tapped view's place
 * among those views picks the photo shown first.
 */
package com.galnonex.galnonex33.social.fragment

import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.annotation.IdRes
import com.chad.library.adapter.base.BaseQuickAdapter
import media.MediaItem2
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.social.bean.ScPhotoBean
import com.galnonex.galnonex33.util.showImageWatcher

/**
 * photoViews maps a view id to its ImageView, or to null when the lookup finds none.
 */
internal class ImageWatcherCallback private constructor(
    private val view: View,
    private val photoViews: (Int) -> ImageView?
) : (ArrayList<Uri>) -> Unit {
    /** A photo of the post detail's header. */
    constructor(view: View, dialogFragment: ScPostDetailFragment) :
        this(view, { id -> dialogFragment.headerViewHolder.getView<ImageView>(id) })

    /** A photo of a list row (found by the row's adapter position). */
    constructor(view: View, adapter: BaseQuickAdapter<*, *>, position: Int) :
        this(view, { id -> adapter.getViewByPosition(position, id) as ImageView? })

    override fun invoke(list: ArrayList<Uri>) {
        val result = ArrayList<MediaItem2>()
        var i = 0
        for (uri in list) {
            result += ScPhotoBean(i.toLong(), uri)
            ++i
        }
        val views = ArrayList<ImageView>()
        // The layout ids depend on the photo count. Counts outside 1 to 6 collect no views, so the
        // method returns before opening anything.
        when (list.size) {
            // With one photo, the tapped view itself must be an ImageView, or the cast throws.
            1 -> views += view as ImageView
            2 -> {
                addImageView(views, photoViews, R.id.imageView_photo1of5)
                addImageView(views, photoViews, R.id.imageView_photo2of5)
            }
            // Three photos use the last three slots of the five-slot layout, photo3of5 to
            // photo5of5.
            3 -> {
                addImageView(views, photoViews, R.id.imageView_photo3of5)
                addImageView(views, photoViews, R.id.imageView_photo4of5)
                addImageView(views, photoViews, R.id.imageView_photo5of5)
            }
            4 -> {
                addImageView(views, photoViews, R.id.imageView_photo1of5)
                addImageView(views, photoViews, R.id.imageView_photo2of5)
                addImageView(views, photoViews, R.id.imageView_photo3of5)
                addImageView(views, photoViews, R.id.imageView_photo4of5)
            }
            5 -> {
                addImageView(views, photoViews, R.id.imageView_photo1of5)
                addImageView(views, photoViews, R.id.imageView_photo2of5)
                addImageView(views, photoViews, R.id.imageView_photo3of5)
                addImageView(views, photoViews, R.id.imageView_photo4of5)
                addImageView(views, photoViews, R.id.imageView_photo5of5)
            }
            6 -> {
                addImageView(views, photoViews, R.id.imageView_photo1of6)
                addImageView(views, photoViews, R.id.imageView_photo2of6)
                addImageView(views, photoViews, R.id.imageView_photo3of6)
                addImageView(views, photoViews, R.id.imageView_photo4of6)
                addImageView(views, photoViews, R.id.imageView_photo5of6)
                addImageView(views, photoViews, R.id.imageView_photo6of6)
            }
        }
        // Views missing from the layout are skipped, so the position is taken from the collected
        // list. With three photos, a tap on photo4of5 gives index 1 and opens the second URI.
        val index = views.indexOf(view)
        // A tap on a view that is not among the collected thumbnails opens nothing.
        if (index < 0 || index >= result.size) return
        showImageWatcher(result, result[index], views)
    }

    companion object {
        /**
         * Adds the view for id only when the lookup returns one.
         */
        private fun addImageView(
            views: ArrayList<ImageView>,
            photoViews: (Int) -> ImageView?,
            @IdRes id: Int
        ) {
            photoViews(id)?.let { views.add(it) }
        }
    }
}
