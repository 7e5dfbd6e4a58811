/*
 * Kotlin helpers for loading list images, building network requests, saving bitmaps to the gallery
 * and opening the full-screen image viewer. The image loaders use the ImageView tag as the key of
 * the load in flight. They set the tag before starting Glide, and each callback applies its result
 * only if the tag still matches, so a view recycled by a list never shows a stale image. Request
 * builders get their listener from createRequest and their callbacks from withCallbacks, which
 * wraps the lambdas in a CallbackSubscriber. showImageWatcher writes the viewer components into
 * fields of c2.b and then shows the viewer dialog.
 */
package com.galnonex.galnonex33.util

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import c2.h_2
import c2.i_2
import c2.k_2
import c2.n_2

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseViewHolder
import com.github.iielse.imageviewer.ImageViewerActionViewModel
import com.github.iielse.imageviewer.ImageViewerDialogFragment
import com.github.iielse.imageviewer.utils.a_2
import com.galnonex.lib.network.RequestListener
import com.galnonex.lib.network.SocoRequest
import com.galnonex.lib.utils.ClickHandler
import com.galnonex.lib.utils.SocoHandlerUtil
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.network.ScBaseResponse

import app.network.ApiClient
import app.network.ApiService
import app.network.Hosts

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.util.ArrayList

/**
 * Avatars are paths on the file host.
 */
private val avatarBaseUrl: String
    get() = Hosts.INSTANCE.fileBaseUrl
/**
 * A blank avatar gets the default icon. An avatar equal to the tag is left as is. Any other avatar
 * shows the loading icon until Glide finishes. The tag stays set after a successful load, so
 * binding the same avatar to this view again starts no new load.
 */
fun BaseViewHolder.loadAvatar(@IdRes viewId: Int, avatar: String?): BaseViewHolder {
    val view = getView<ImageView>(viewId) ?: return this
    if (avatar.isNullOrBlank()) {
        view.setImageResource(R.drawable.icon_default_avatar)
        // Clearing the tag makes any load still running for the previous avatar fail the tag
        // check, so it cannot replace the default icon.
        view.tag = null
        return this
    } else if (avatar == view.tag) {
        return this
    }
    // The tag is set before loading so the callbacks can tell whether the view still wants this
    // avatar. For example, if the view is rebound to "b.png" before "a.png" arrives, the a.png
    // result is dropped.
    view.tag = avatar
    view.setImageResource(R.drawable.icon_avatar_loading)
    Glide.with(view)
        .load(avatarBaseUrl + avatar)
        .downsample(DownsampleStrategy.CENTER_OUTSIDE)
        .override(view.width)
        .into(object : CustomViewTarget<ImageView, Drawable>(view) {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                // Only the load the view is still waiting for may show the error icon. The tag is
                // cleared so that binding the same avatar again retries the load.
                if (avatar == view.tag) {
                    view.tag = null
                    view.setImageResource(R.drawable.icon_avatar_error)
                }
            }

            // There is nothing to undo here: the view keeps whatever it shows when Glide clears
            // the target.
            override fun onResourceCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                if (avatar == view.tag) {
                    view.setImageDrawable(resource)
                }
            }
        })
    return this
}

/**
 * A missing view leaves the holder unchanged. Otherwise the uri is loaded centre-cropped through
 * loadImageUriScaled.
 */
fun BaseViewHolder.loadImageUriById(@IdRes viewId: Int, uri: Uri): BaseViewHolder {
    val imageView = getView<ImageView>(viewId) ?: return this
    return loadImageUri(imageView, uri)
}

fun BaseViewHolder.loadImageUri(imageView: ImageView, uri: Uri): BaseViewHolder {
    return loadImageUriScaled(imageView, ImageView.ScaleType.CENTER_CROP, uri)
}

/**
 * Uses the same tag scheme as loadAvatar, keyed by the uri, but also switches the scale type. The
 * loading and error icons are shown CENTER_INSIDE, and only a successfully loaded image gets
 * targetScaleType.
 */
fun BaseViewHolder.loadImageUriScaled(
    imageView: ImageView,
    targetScaleType: ImageView.ScaleType,
    uri: Uri
): BaseViewHolder {
    if (uri == imageView.tag) {
        return this
    }
    imageView.tag = uri
    imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
    imageView.setImageResource(R.drawable.icon_photo_loading)
    Glide.with(imageView)
        .load(uri)
        .downsample(DownsampleStrategy.CENTER_OUTSIDE)
        .override(imageView.width)
        .into(object : CustomViewTarget<ImageView, Drawable>(imageView) {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                if (uri == imageView.tag) {
                    imageView.tag = null
                    imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    imageView.setImageResource(R.drawable.icon_photo_error)
                }
            }

            override fun onResourceCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                if (uri == imageView.tag) {
                    // Unlike loadAvatar, the tag is cleared on success. A later call with the same
                    // uri therefore loads it again; a repeated call is skipped only while that
                    // load is still running.
                    imageView.tag = null
                    imageView.scaleType = targetScaleType
                    imageView.setImageDrawable(resource)
                }
            }
        })
    return this
}

/**
 * Only the loading listener is set; the caller fills in the rest of the request. Without a type
 * argument the builder's callbacks get the data as Any? unless withCallbacks is given one (or the
 * observable is chained first: withObservable types the builder by the call's data).
 */
fun createRequest(onLoadingListener: RequestListener? = null): SocoRequest.Builder<Any?> {
    val builder = SocoRequest.Builder<Any?>()
    builder.listener = onLoadingListener
    return builder
}

/**
 * T is the type of the call's data, the data inside its ScBaseResponse.
 */
@JvmName("createTypedRequest")
fun <T> createRequest(onLoadingListener: RequestListener? = null): SocoRequest.Builder<ScBaseResponse<T>> {
    val builder = SocoRequest.Builder<ScBaseResponse<T>>()
    builder.listener = onLoadingListener
    return builder
}

/**
 * A request whose listener is this screen.
 */
@JvmName("createRequestFor")
fun RequestListener.createRequest(): SocoRequest.Builder<Any?> {
    return createRequest(this)
}

/**
 * The JvmName keeps this overload apart from the untyped one, since both erase to the same JVM
 * signature taking a RequestListener.
 */
@JvmName("createTypedRequestFor")
fun <T> RequestListener.createRequest(): SocoRequest.Builder<ScBaseResponse<T>> {
    return createRequest<T>(this)
}

/**
 * A request without a listener: no screen cancels it.
 */
fun createRequestDefault(): SocoRequest.Builder<Any?> {
    return SocoRequest.Builder()
}

/**
 * Both accessors return the same ApiClient.getInstance() service.
 */
fun getSharedInstance(): ApiService {
    return ApiClient.getInstance()
}

fun socoApis(): ApiService {
    return ApiClient.getInstance()
}

/**
 * saveBitmapToGallery posts these to the main handler, so the toast shows on the main thread even
 * when saving runs on another thread.
 */
private val saveSuccessToast = Runnable {
    ViewUtils.showToastMessage("save photo success")
}

private val downloadFailedToast = Runnable {
    ViewUtils.showToastMessage("save photo failed")
}

/**
 * Inserts a PNG entry named AppCover_<millis>.png under DCIM/Camera into the shared images
 * collection, writes the bitmap into it, then posts a success or failure toast.
 */
fun saveBitmapToGallery(context: Context, bitmap: Bitmap) {
    val fileName = "AppCover_" + System.currentTimeMillis() + ".png"
    val contentValues = ContentValues()
    contentValues.put(MediaStore.Images.Media.DESCRIPTION, "Download Cover")
    contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
    contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
    contentValues.put(MediaStore.Images.Media.TITLE, fileName)
    // Up to Android 9 the entry gets an absolute file path in the public DCIM folder. Later
    // versions take a path relative to the storage root through RELATIVE_PATH.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
        contentValues.put(
            MediaStore.Images.Media.DATA,
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera/" + fileName
        )
    } else {
        contentValues.put(
            MediaStore.Images.Media.RELATIVE_PATH,
            "DCIM/Camera"
        )
    }
    val contentResolver: ContentResolver = context.contentResolver
    // insert returns null when the provider refuses the entry, and that case goes to the failure
    // toast in the else branch.
    val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
    if (uri != null) {
        val stream = contentResolver.openOutputStream(uri)
        if (stream == null) {
            SocoHandlerUtil.getMainHandler().post(downloadFailedToast)
            return
        }
        // use closes the stream whether compress returns or throws. PNG is lossless, so the
        // quality value of 100 has no effect.
        val saved = stream.use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        if (!saved) {
            // Removes the entry that was just inserted, so no empty image is left in the gallery.
            contentResolver.delete(uri, null, null)
            SocoHandlerUtil.getMainHandler().post(downloadFailedToast)
            return
        }
        SocoHandlerUtil.getMainHandler().post(saveSuccessToast)
    } else {
        SocoHandlerUtil.getMainHandler().post(downloadFailedToast)
    }
}

/**
 * Sets the callbacks of a typed builder: onSuccess gets the call's data (null when the backend sent
 * none), onError a failure (without it a toast shows the failure), onStart and onComplete run when
 * the request starts and ends. Replaces any callback already set on the builder.
 */
fun <T> SocoRequest.Builder<ScBaseResponse<T>>.withCallbacks(
    onSuccess: (T?) -> Unit = {},
    onError: ((Throwable?) -> Unit)? = null,
    onStart: (() -> Unit)? = null,
    onComplete: (() -> Unit)? = null
): SocoRequest.Builder<ScBaseResponse<T>> {
    // CallbackSubscriber takes onComplete before onStart, which is not the order of this
    // function's parameters. The cast is unchecked, so data of another type shows up only where
    // onSuccess uses it.
    @Suppress("UNCHECKED_CAST")
    this.callback = CallbackSubscriber({ onSuccess(it as T?) }, onError, onComplete, onStart)
    return this
}

/**
 * The same for an untyped builder; the data comes as Any?.
 */
@JvmName("withUntypedCallbacks")
fun SocoRequest.Builder<Any?>.withCallbacks(
    onSuccess: (Any?) -> Unit = {},
    onError: ((Throwable?) -> Unit)? = null,
    onStart: (() -> Unit)? = null,
    onComplete: (() -> Unit)? = null
): SocoRequest.Builder<Any?> {
    // The arguments follow CallbackSubscriber's order: success, error, complete, start.
    this.callback = CallbackSubscriber(onSuccess, onError, onComplete, onStart)
    return this
}

/**
 * The same for any other builder, with the type of the data given here (or by the lambda).
 */
@JvmName("withTypedCallbacks")
fun <T> SocoRequest.Builder<*>.withCallbacks(
    onSuccess: (T?) -> Unit = {},
    onError: ((Throwable?) -> Unit)? = null,
    onStart: (() -> Unit)? = null,
    onComplete: (() -> Unit)? = null
): SocoRequest.Builder<*> {
    // Uses the same unchecked cast. T comes from the call site, for example withCallbacks<String>
    // { ... } or a lambda with a typed parameter.
    @Suppress("UNCHECKED_CAST")
    this.callback = CallbackSubscriber({ onSuccess(it as T?) }, onError, onComplete, onStart)
    return this
}

/**
 * Opens the viewer with images and index passed to k_2, and with imageViews as the matching views
 * on screen. The first view's context supplies the activity, the view model and the status bar
 * height. With no views, nothing happens.
 */
fun showImageWatcher(
    images: List<i_2>,
    index: i_2,
    imageViews: List<ImageView>
) {
    if (imageViews.isEmpty()) {
        return
    }
    a_2.i = ViewUtils.getStatusBarHeight(imageViews[0].context)
    // a_2.d is used below as the index fade duration and, at nine tenths, as a delay in
    // milliseconds: 300 gives 270 ms.
    a_2.e = 300L
    a_2.d = 300L
    // owner is null when the context is not a ComponentActivity. In that case no view model is
    // made, and the delayed restore in c is skipped.
    val owner = imageViews[0].context as? ComponentActivity
    val vm = owner?.let { ViewModelProvider(it).get(ImageViewerActionViewModel::class.java) }
    // A one-slot array lets the page listener read the view that indexViewFactory creates and
    // stores.
    val indexView = arrayOfNulls<View>(1)
    val context = imageViews[0].context
    val imageProvider = k_2(index, images)
    val imageLoader = GlideImageLoader(context)
    val viewList = ImageViewList(imageViews)
    val pageListener = object : n_2 {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

        @SuppressLint("SetTextI18n")
        override fun e(pos: Int, holder: RecyclerView.ViewHolder) {
            val indexBtn: TextView? = indexView[0]?.findViewById(R.id.textView)
            if (indexBtn != null) {
                indexBtn.text = "${pos + 1}/${images.size}"
            }
            holder.itemView.findViewById<View>(R.id.photoView)?.setOnClickListener(ClickHandler(vm))
            // pos can go past the on-screen views when images has more entries than imageViews.
            if (imageViews.size <= pos) {
                return
            }
            val targetIndexView: View = imageViews[pos]
            targetIndexView.visibility = View.INVISIBLE
            val waitForVisible: MutableList<ImageView> = ArrayList()
            for (item: ImageView in imageViews) {
                if (item != targetIndexView && item.visibility != View.VISIBLE) {
                    waitForVisible.add(item)
                }
            }
            for (item: ImageView in waitForVisible) {
                item.visibility = View.VISIBLE
            }
        }

        // Fades the index out over a_2.d and reads the page's key from the snap view's tag. After
        // nine tenths of that time it makes the matching image view visible again.
        override fun c(viewHolder: RecyclerView.ViewHolder, snapView: View) {
            ViewUtils.fadeOutAndSetVisibility(indexView[0], a_2.d, 0, View.INVISIBLE)
            // A missing tag, or a tag that is not a Long, ends the method without making any view
            // visible.
            val key: Int = (snapView.getTag(R.id.viewer_adapter_item_key) as? Long)?.toInt() ?: return
            if (imageViews.size <= key) {
                return
            }
            // The delayed step runs in the activity's lifecycle scope, so it is cancelled if the
            // activity is destroyed first.
            owner?.lifecycleScope?.launch {
                delay(a_2.d * 9 / 10)
                imageViews[key].visibility = View.VISIBLE
            }
        }

        override fun a(viewHolder: RecyclerView.ViewHolder, view: View, progress: Float) {
        }

        override fun b(viewHolder: RecyclerView.ViewHolder, view: View, progress: Float) {
        }

        override fun d(holder: RecyclerView.ViewHolder, pos: Int) {
        }
    }

    // Inflates the index layout into the viewer root without attaching it, and keeps it in
    // indexView for the page listener.
    val indexViewFactory = object : h_2 {
        override fun a(rootView: ViewGroup): View? {
            indexView[0] =
                LayoutInflater.from(rootView.context).inflate(R.layout.ui_image_viewer_index, rootView, false)
            return indexView[0]
        }
    }

    // Registers the viewer components once and shows the viewer dialog
    val initialized = c2.b.b
    // Runs only while c2.b.b is false and the context is a FragmentActivity. This block then sets
    // c2.b.b to true together with the viewer components.
    if (!initialized) {
        val activity = context as? FragmentActivity
        if (activity != null) {
            if (initialized) {
                throw IllegalStateException()
            }
            c2.b.c = imageLoader
            c2.b.d = imageProvider
            c2.b.e = viewList
            c2.b.b = true
            c2.b.f = null
            c2.b.h = pageListener
            c2.b.g = indexViewFactory
            ImageViewerDialogFragment.a_2()
            val fragment = ImageViewerDialogFragment()
            val fragmentManager: FragmentManager? = activity.supportFragmentManager
            // When the manager is missing or has already saved its state, the message is passed to
            // fragment.e instead of showing the dialog, because show fails after state is saved.
            if (fragmentManager == null) {
                fragment.e("fragmentManager is detach after parent destroy")
            } else if (fragmentManager.isStateSaved) {
                fragment.e("dialog fragment show when fragmentManager isStateSaved")
            } else {
                fragment.show(fragmentManager, "ImageViewerDialogFragment")
            }
        }
    }
}
