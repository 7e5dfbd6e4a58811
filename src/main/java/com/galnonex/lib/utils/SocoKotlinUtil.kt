/*
 * Top-level helpers for an Android app: resource lookups, Glide image loading, relative post-time
 * and duration text, chaining extensions for BaseViewHolder, bitmap encoding for upload bodies,
 * clipboard copy and coroutine launch wrappers. Every context-based helper resolves through
 * getAppContext, so AppInfo.application must be set before any of them runs. An image upload goes
 * through buildImageRequestBody, which downsamples with downsampleBitmap, JPEG-encodes with
 * compressToBytes and wraps the bytes in an OkHttp body. The holder extensions return the holder
 * so calls can be chained.
 */
package com.galnonex.lib.utils

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.CoroutineContext

/**
 * Held at file level so the dataStore property below reads one shared delegate for the "Data"
 * preferences file instead of creating one per access.
 */
private val dataStoreDelegate = preferencesDataStore(name = "Data")

/**
 * 获取设备整体宽度
 */
fun getScreenWidth(): Int {
    val metrics = getAppContext().resources.displayMetrics
    return metrics.widthPixels
}

/**
 * The argument is not looked up as a resource: it is passed as a float number to ViewUtils.dpToPx
 * together with the application.
 */
fun getIntResource(id: Int): Int {
    return ViewUtils.dpToPx(AppInfo.application, id.toFloat())
}

val Context.dataStore: DataStore<Preferences> by dataStoreDelegate

fun getAppContext(): Application {
    return AppInfo.application
}

fun getString(@StringRes id: Int): String {
    return getAppContext().getString(id)
}

fun getDrawable(@DrawableRes id: Int): Drawable? {
    return ContextCompat.getDrawable(getAppContext(),id)
}

fun getStrings(@StringRes vararg ids: Int): Array<String> {
    return ids.map { id -> getString(id) }.toTypedArray()
}

@ColorInt
fun getColor(@ColorRes id: Int): Int {
    return ContextCompat.getColor(getAppContext(), id)
}

/**
 * Adds up the pixel sizes of all given dimensions, so passing two ids of 8px and 16px gives 24,
 * and passing none gives 0.
 */
fun getDimensionPixelSize(@DimenRes vararg ids: Int): Int {
    return ids.sumOf { id -> getAppContext().resources.getDimensionPixelSize(id) }
}

/**
 * The view's tag holds the URL it currently shows or is loading. A repeated call with the same URL
 * returns early, and a blank URL shows emptyRes and clears the tag.
 */
fun loadImage(imageView: ImageView, url: String?, @DrawableRes placeholder: Int, @DrawableRes emptyRes: Int, scaleType: ImageView.ScaleType) {
    if (url.isNullOrBlank()) {
        imageView.setImageResource(emptyRes)
        imageView.tag = null
        return
    }
    if (url == imageView.tag) {
        return
    }
    imageView.tag = url
    imageView.setImageResource(placeholder)
    // Each callback compares the URL with the current tag, so a late result for a view that has
    // since been given another URL is dropped.
    Glide.with(imageView)
        .load(url)
        .downsample(DownsampleStrategy.CENTER_OUTSIDE)
        .override(imageView.width)
        .into(object : CustomViewTarget<ImageView, Drawable>(imageView) {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                if (url == imageView.tag) {
                    imageView.tag = null
                    imageView.setImageResource(emptyRes)
                }
            }

            // Left empty, so whatever image is showing stays when Glide clears the target.
            override fun onResourceCleared(placeholder: Drawable?) {
            }

            // The scale type is switched only once an image arrives; the placeholder and empty
            // images keep the view's previous scale type.
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                if (url == imageView.tag) {
                    imageView.scaleType = scaleType
                    imageView.setImageDrawable(resource)
                }
            }
        })
}

fun loadCircleImage(imageView: ImageView, url: String) {
    Glide.with(imageView)
        .load(url)
        .apply(RequestOptions.bitmapTransform(CircleCrop()))
        .into(imageView)
}

/**
 * Parses "yyyy-MM-dd HH:mm:ss" and returns an empty string on blank or unparsable input. The age
 * is whole minutes, so 150 minutes gives "2小时前", 2 days gives "MM-dd", and more than 525600
 * minutes gives the full date.
 */
fun String.getPostTime(): String {
    if (isBlank()) return ""
    var result = ""
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
    val dateTime = try {
        format.parse(this)
    } catch (e: Exception) {
        null
    }
    if (dateTime != null) {
        val timeDelta = (Date().time - dateTime.time) / 60_000

        if (timeDelta > 60 * 24 * 365) {
            format.applyPattern("yyyy-MM-dd")
            result = format.format(dateTime)
        } else if (timeDelta >= 60 * 24) {
            format.applyPattern("MM-dd")
            result = format.format(dateTime)
        } else if (timeDelta >= 60) {
            result = "${timeDelta / 60}小时前"
        } else if (timeDelta == 0L) {
            result = "刚刚"
        } else {
            result = "${timeDelta}分钟前"
        }
    }
    return result
}

/**
 * A duration in milliseconds as m:ss, or h:mm:ss from one hour on, e.g. 65_000 gives "1:05";
 * negative (unknown) durations give "".
 */
fun Long.formatDuration(): String {
    if (this < 0) return ""
    val seconds = this / 1000
    return if (seconds >= 3600) {
        String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    } else {
        String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60)
    }
}

/**
 * A non-empty type is put before the text, e.g. type "By " and text "Ann" show "By Ann". Blank
 * text hides the view instead.
 */
fun BaseViewHolder.setTextOrGone(id: Int, text: CharSequence?, type: CharSequence?): BaseViewHolder {
    val textView = getView<TextView>(id)
    if (text.isNullOrBlank()) {
        textView.visibility = View.GONE
    } else {
        textView.text = if ((type.isNullOrEmpty())) text else StringBuilder(type)
            .append(text).toString()
        textView.visibility = View.VISIBLE
    }
    return this
}

/**
 * Runs the block with the view as receiver only when getView returns non-null.
 */
fun <T : View> BaseViewHolder.applyToView(@IdRes id: Int, apply: (T.() -> Unit)): BaseViewHolder {
    val view = getView<T>(id)
    if (view != null) {
        apply(view)
    }
    return this
}

fun BaseViewHolder.setViewGone(@IdRes id: Int, gone: Boolean): BaseViewHolder {
    val view = getView<View>(id)
    if (view != null) {
        view.visibility = if (gone) View.GONE else View.VISIBLE
    }
    return this
}

fun BaseViewHolder.setViewHeight(@IdRes id: Int, height: Int): BaseViewHolder {
    val view = getView<View>(id)
    // Only changes existing layout params; a view without params keeps its height.
    view?.layoutParams?.apply {
        this.height = height
    }
    return this
}

fun Bitmap.compressToBytes(compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG): ByteArray {
    val outputStream = ByteArrayOutputStream()
    // Quality 100 applies to lossy formats such as the default JPEG; lossless formats ignore it.
    compress(compressFormat, 100, outputStream)
    return outputStream.toByteArray()
}

fun String.copyToClipboard(): Boolean {
    // Returns false when no clipboard service is available, and true once the text is set as the
    // primary clip.
    val clipboardManager = ContextCompat.getSystemService(getAppContext(), ClipboardManager::class.java) ?: return false
    clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", this))
    return true
}

fun Bitmap.buildImageRequestBody(maxSize: Int = 1080): RequestBody {
    // With the default 1080, a 4000x3000 bitmap gets a sample size of min(3, 2) = 2 and is decoded
    // at about 2000x1500 before being JPEG-encoded.
    val bitmap = downsampleBitmap(maxSize)
    val bitmapBytes = bitmap.compressToBytes()
    return bitmapBytes.toRequestBody("multipart/form-data".toMediaTypeOrNull())
}

/**
 * 将Bitmap按size降采样，采样率不大于1时返回原图
 */
fun Bitmap.downsampleBitmap(size: Int): Bitmap {
    val outputStream = ByteArrayOutputStream()
    // The bitmap is encoded to JPEG first so BitmapFactory can decode it again with a sample size;
    // this also happens when no sampling follows.
    compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
    val options = BitmapFactory.Options()
    val width = width
    val height = height
    // Integer division on the shorter ratio: 1920x1080 with size 1080 gives min(1, 1) = 1, so the
    // original bitmap is returned.
    val inSampleSize = minOf(width / size, height / size)
    return if (inSampleSize > 1) {
        options.inSampleSize = inSampleSize
        val sampleBitmap = BitmapFactory.decodeStream(ByteArrayInputStream(outputStream.toByteArray()), null, options)
        // Falls back to the original bitmap if decoding fails.
        sampleBitmap ?: this
    } else {
        this
    }
}

/**
 * The cast is unchecked, since T is not reified. The block runs on the value and true is returned.
 */
inline fun <T> applyTo(value: Any, apply: (T.() -> Unit)): Boolean {
    apply(value as T)
    return true
}

/**
 * Runs transform only when the check passes, e.g. letIfMatch(5, { this > 3 }, { this * 2 }) gives
 * 10 and a failing check gives null.
 */
inline fun <T, R> letIfMatch(value: T, _if_: (T.() -> Boolean), transform: (T.() -> R)): R? {
    return if (_if_(value)) transform(value) else null
}

/**
 * Catches only Exception, so Errors still propagate.
 */
inline fun runSafely(block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        // Exceptions are deliberately ignored
    }
}

/**
 * Both branches are evaluated by the caller before the choice is made, unlike an if expression.
 */
inline fun <T> select(predicate: Boolean, ifTrue: T, ifFalse: T): T {
    return if (predicate) ifTrue else ifFalse
}

/**
 * Starts a coroutine in the receiver scope and runs the block under the given context. The Job
 * from launch is returned, so callers can cancel or join it.
 */
inline fun CoroutineScope.launchWith(context: CoroutineContext, crossinline block: suspend () -> Unit) = launch {
    withContext(context) {
        block()
    }
}

inline fun CoroutineScope.launchWithDefault(crossinline block: suspend () -> Unit) = launchWith(Dispatchers.Default, block)

inline fun CoroutineScope.launchWithIO(crossinline block: suspend () -> Unit) = launchWith(Dispatchers.IO, block)

inline fun CoroutineScope.launchWithMain(crossinline block: suspend () -> Unit) = launchWith(Dispatchers.Main, block)
