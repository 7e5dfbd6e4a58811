/*
 * selectedMedia is the one list that drives the screen. The grid adapter, DragCallback's
 * reordering, the full-screen MediaPreviewAdapter and publish all read or change it, and
 * refreshMedia must run after it is replaced so the grid matches. Topic, address and location are
 * filled in by other screens through onActivityResult or come from a restored draft. The
 * companion's uploadMedia, uploadVideo and ProgressBody need no activity instance, so a video
 * upload keeps going after this screen is popped. They share their state through UploadListener,
 * which publish also reads to refuse a second post while an upload runs.
 */
package com.galnonex.galnonex33.social.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.dialog.DialogFactory
import app.network.ApiClient
import app.ui2.ViewTaskRunnable
import com.baidu.mapapi.model.LatLng
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.activity.ScBaseActivity
import com.galnonex.galnonex33.activity.ScHomeActivity
import com.galnonex.galnonex33.activity.ScTopicDetailActivity
import com.galnonex.lib.utils.ActivityStack
import com.galnonex.galnonex33.util.SessionCache
import com.galnonex.galnonex33.social.bean.ScMediaBean
import com.galnonex.galnonex33.social.bean.ScTopicBean
import com.galnonex.galnonex33.social.body.ScPostBody
import com.galnonex.galnonex33.social.ui.ScPlayerView
import com.galnonex.galnonex33.social.util.ScDraft
import com.galnonex.galnonex33.social.util.ScMoodDraft
import com.galnonex.galnonex33.ui.ScPinchImageView
import com.galnonex.galnonex33.ui.ScTitleBar
import com.galnonex.lib.network.SocoRequest
import com.galnonex.lib.utils.AppInfo
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.lib.utils.compressToBytes
import com.google.android.exoplayer2.source.g_2
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import java.io.File

/**
 * Posts a "mood": up to six photos or one video with a text, an optional topic and location.
 * Photos are uploaded while the screen waits (PostRequestCallback, then PostSuccessCallback);
 * a video is re-encoded and uploaded in the background (uploadMedia), reporting its progress
 * with the ACTION_UPLOAD_* broadcasts that the discovery tab and topic screens show. Leaving
 * asks to keep the post as a draft (file "ScPostMoodActivity" in cacheDir).
 */
class ScPostMoodActivity : ScBaseActivity() {

    /**
     * Replaced as a whole from the launching intent, the draft or the gallery result, and
     * reordered in place by drags. A list that mixes photos with a video is not expected:
     * mediaType looks only at the first item.
     */
    var selectedMedia = ArrayList<ScMediaBean>()
    var topic: ScTopicBean? = null
    var address: String? = null
    /** Latitude to longitude of the chosen place. */
    var location: Pair<Double, Double>? = null
    /**
     * The key the draft is saved and read under. The same value is used for restoring in initView
     * and for saving before a video upload.
     */
    val draftTag = "ScPostMoodActivity"

    /**
     * An empty selection counts as photos, so an empty grid still offers the add cell.
     */
    val mediaType: ScMediaBean.Type
        get() = selectedMedia.firstOrNull()?.type ?: ScMediaBean.Type.Image

    /** The media grid: the selected items, then an "add" cell while more photos fit. */
    val mediaAdapter = object : BaseQuickAdapter<ScMediaBean?, BaseViewHolder>(R.layout.item_post_mood_media) {
        // A null item is the add cell. It hides the play badge, because a null type never equals
        // Video, and shows the add icon. The listener gets 1 for the add cell and 0 for a media
        // cell, so it can tell the two apart.
        override fun convert(helper: BaseViewHolder, item: ScMediaBean?) {
            val imageView = helper.getView<ImageView>(R.id.imageView)
            helper.setVisible(R.id.imageView_play, item?.type == ScMediaBean.Type.Video)
            if (item == null) {
                imageView.setImageResource(R.drawable.icon_add_media)
                helper.itemView.setOnClickListener(MoodPreviewClickListener(this@ScPostMoodActivity, helper, 1))
            } else {
                Glide.with(imageView).load(item.uri).centerCrop().into(imageView)
                helper.itemView.setOnClickListener(MoodPreviewClickListener(this@ScPostMoodActivity, helper, 0))
            }
        }

        // The height is set once, when the holder is created, so it uses the grid's width at that
        // moment.
        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val holder = super.onCreateDefViewHolder(parent, viewType)
            // Square cells: a third of the grid width each.
            holder.itemView.layoutParams.height = parent.width / 3
            return holder
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_post_mood

    override fun requiresLogin(): Boolean = true

    /**
     * The media list arrives untyped in the extras, so the cast is unchecked. A wrong type is
     * simply ignored because of as?.
     */
    @Suppress("UNCHECKED_CAST")
    override fun initView() {
        (intent.extras?.get("intent_key0") as? ArrayList<ScMediaBean>)?.let { selectedMedia = ArrayList(it) }
        // A topic passed in by the caller takes priority over the draft's topic (see the ?:
        // below).
        topic = intent.getSerializableExtra("intent_key5") as? ScTopicBean
        // The draft is used only when the intent brought no media. Opening the screen with media
        // leaves any saved draft untouched.
        if (selectedMedia.isEmpty()) {
            // Opened without media: the saved draft is restored.
            ScDraft.readDraft<ScMoodDraft>(draftTag)?.let { draft ->
                selectedMedia = draft.getMediaBeans()
                findViewById<EditText>(R.id.editText).setText(draft.content)
                topic = topic ?: draft.topic
                address = draft.address
                location = draft.latlng
            }
        }

        findViewById<ScTitleBar>(R.id.titleBar).rightTextView.setOnClickListener { publish() }
        findViewById<ScTitleBar>(R.id.titleBar).backView.setOnClickListener { onBackPressed() }
        setClickListeners(R.id.textView_addTopic, R.id.textView_addLocation)
        findViewById<View>(R.id.linearLayout_image).setOnClickListener(ClickActionListener(this))

        // Three columns match the cell height in onCreateDefViewHolder, which is a third of the
        // width, so the cells come out square.
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = mediaAdapter
        ItemTouchHelper(DragCallback()).attachToRecyclerView(recyclerView)
        // The grid starts below the text box once it is laid out.
        recyclerView.post(ViewTaskRunnable(this))
        // These run after the intent and draft have been read, so the grid, topic and location
        // labels show the restored values.
        refreshMedia()
        showTopicAndAddress()
    }

    /** Rebuilds the grid from selectedMedia. */
    fun refreshMedia() {
        // Worked example: 4 photos give 5 items (4 plus the add cell), 6 photos give 6 items with
        // no add cell, and a video gives a single item because videos never get an add cell.
        val items = ArrayList<ScMediaBean?>(selectedMedia)
        if (mediaType == ScMediaBean.Type.Image && selectedMedia.size < MAX_IMAGES) items.add(null)
        mediaAdapter.setNewData(items)
    }

    private fun showTopicAndAddress() {
        // With no topic chosen, the label shows a lone "#". With no address, it shows the "do not
        // show location" text.
        findViewById<TextView>(R.id.textView_addTopic).text = topic?.let { "#${it.topicName}" } ?: "#"
        findViewById<TextView>(R.id.textView_addLocation).text =
            address ?: getString(R.string.do_not_show_location)
    }

    override fun onClicked(v: View) {
        when (v.id) {
            R.id.textView_addTopic -> startActivityForResult(Intent(this, ScTopicActivity::class.java), REQUEST_TOPIC)
            R.id.textView_addLocation ->
                startActivityForResult(Intent(this, ScChooseLocationActivity::class.java), REQUEST_LOCATION)
        }
    }

    /**
     * Every request needs RESULT_OK and a data intent. A cancelled picker therefore changes
     * nothing, including leaving the earlier media, topic or location in place.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK || data == null) return
        when (requestCode) {
            // A gallery result replaces the whole selection rather than adding to it, so the grid
            // is rebuilt from the new list.
            REQUEST_GALLERY -> (data.extras?.get("intent_key0") as? ArrayList<ScMediaBean>)?.let {
                selectedMedia = ArrayList(it)
                refreshMedia()
            }
            REQUEST_TOPIC -> {
                topic = data.getSerializableExtra("intent_key0") as? ScTopicBean
                showTopicAndAddress()
            }
            REQUEST_LOCATION -> {
                // A result without a LatLng clears location even if an address string came back. A
                // result without an address string clears the address label back to "do not show
                // location".
                address = data.getStringExtra("intent_key1")
                location = data.getParcelableExtra<LatLng>("intent_key0")?.let { it.latitude to it.longitude }
                showTopicAndAddress()
            }
        }
    }

    /**
     * Closing the preview brings back white system bars with dark status icons.
     */
    fun hidePreview() {
        ViewUtils.fadeOut(findViewById<LinearLayout>(R.id.linearLayout_image))
        window.statusBarColor = Color.WHITE
        window.navigationBarColor = Color.WHITE
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * The back button first closes an open full-screen preview. Only a second press, with the
     * preview hidden, offers to save the draft or exit.
     */
    override fun onBackPressed() {
        if (findViewById<View>(R.id.linearLayout_image).visibility == View.VISIBLE) {
            hidePreview()
            return
        }
        // Keep as draft or discard (SocialActionHandler kind 4).
        val options = arrayOf(getString(R.string.save_draft), getString(R.string.exit))
        DialogFactory.showBottomSheetNoTitle(this, false, SocialActionHandler(options, this), *options).show()
    }

    /**
     * The typed text is sent as both content and title. lat and lon stay null when no place was
     * picked, and the user's name and avatar fall back to empty strings when no session user is
     * cached. Type 2 means photos and 3 means video. picSize is the height/width ratio of the
     * first image, or null when it is not yet known.
     */
    private fun buildBody(picSize: Float?): ScPostBody {
        val text = findViewById<EditText>(R.id.editText).text.toString()
        return ScPostBody(
            address = address,
            content = text,
            lat = location?.first,
            lon = location?.second,
            title = text,
            topic = topic?.topicName,
            topicId = topic?.topicId,
            type = if (mediaType == ScMediaBean.Type.Image) 2 else 3,
            userName = SessionCache.user?.userName ?: "",
            userPic = SessionCache.user?.userAvatar ?: "",
            picSize = picSize
        )
    }

    /**
     * With nothing selected, publishing does nothing. While a video upload is running, even a
     * photo post is refused with a toast.
     */
    private fun publish() {
        if (selectedMedia.isEmpty()) return
        if (UploadListener.uploading) {
            ViewUtils.showToastResource(R.string.wait_for_upload)
            return
        }
        // The video path saves the draft before uploading, so a failed upload leaves the post
        // recoverable. picSize is null because the cover's ratio is only known later, in
        // uploadVideo.
        if (mediaType == ScMediaBean.Type.Video) {
            // The draft stays until MoodUploadCallback reports the post saved.
            ScMoodDraft(null, findViewById<EditText>(R.id.editText).text.toString(), topic, selectedMedia, address, location)
                .save(draftTag)
            uploadMedia(selectedMedia[0], buildBody(null))
            // The screen does not wait for the video. It pops back to a topic detail screen when
            // popUntilAny reports one, and otherwise to the home screen.
            if (!ActivityStack.popUntilAny(ScTopicDetailActivity::class.java)) {
                ActivityStack.popUntil(ScHomeActivity::class.java, false)
            }
            return
        }
        // Photos: each is scaled to at most 1080 wide and sent as JPEG in the part "files".
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // If the first photo cannot be decoded, it is skipped and picSize stays at 1. Part names
        // keep the original index, so a skipped photo leaves a gap (photos0, photos2, and so on).
        var picSize = 1f
        selectedMedia.forEachIndexed { i, media ->
            val bitmap = decodeScaled(media.uri) ?: return@forEachIndexed
            // Example: a 1080×1440 photo gives a picSize of 1440/1080 ≈ 1.33.
            if (i == 0) picSize = bitmap.height.toFloat() / bitmap.width
            builder.addFormDataPart("files", "photos$i.jpeg",
                bitmap.compressToBytes().toRequestBody("image/jpeg".toMediaTypeOrNull()))
        }
        // Keeps the screen on while the photos are sent with the loading dialog shown.
        // PostRequestCallback receives the ratio so it can save the post after the upload.
        window.addFlags(FLAG_KEEP_SCREEN_ON)
        SocoRequest.Builder<List<String>>().apply {
            withObservable(ApiClient.getInstance().uploadBatchFiles(builder.build()))
            applyDialog(DialogFactory.showLoadingDialog(this@ScPostMoodActivity))
            callback = PostRequestCallback(this@ScPostMoodActivity, picSize)
        }.build().execute()
    }

    /**
     * Returns null when the stream cannot be opened or decoded. Example: a 4000×3000 photo becomes
     * 1080 wide and 3000*1080/4000 = 810 tall, while photos 1080 wide or narrower are returned as
     * they are.
     */
    private fun decodeScaled(uri: Uri): Bitmap? {
        val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return null
        if (bitmap.width <= MAX_WIDTH) return bitmap
        return Bitmap.createScaledBitmap(bitmap, MAX_WIDTH, bitmap.height * MAX_WIDTH / bitmap.width, true)
    }

    /** Long-press drag to reorder the selected media; the dragged cell grows while held. */
    private inner class DragCallback : ItemTouchHelper.Callback() {
        /**
         * Positions at or beyond selectedMedia.size belong to the add cell. It gets no movement
         * flags, so it cannot be dragged.
         */
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            if (viewHolder.absoluteAdapterPosition >= selectedMedia.size) return 0
            val dirs = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            return makeMovementFlags(dirs, 0)
        }

        /**
         * Dropping onto the add cell is refused, so the add cell always stays last.
         */
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val from = viewHolder.absoluteAdapterPosition
            val to = target.absoluteAdapterPosition
            if (to >= selectedMedia.size) return false
            // selectedMedia and the adapter's list are moved in the same way so they stay
            // index-aligned. Example: [A,B,C,+] moved from 0 to 2 becomes [B,C,A,+] in both.
            selectedMedia.add(to, selectedMedia.removeAt(from))
            mediaAdapter.data.add(to, mediaAdapter.data.removeAt(from))
            mediaAdapter.notifyItemMoved(from, to)
            return true
        }

        /**
         * Swipe flags are 0 in getMovementFlags, so no swipe reaches this method.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        /**
         * Only the start of a drag enlarges the cell, from 1 to 1.1 over 150 ms.
         */
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                ViewUtils.animateFloat(1f, 1.1f, 150L, null, ViewHolderScaleListener(viewHolder, 0)).start()
            }
        }

        /**
         * Scales back from whatever scale the cell reached, then rebinds every cell so each one is
         * redrawn for its new position after the drop.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            ViewUtils.animateFloat(viewHolder.itemView.scaleX, 1f, 150L, null, ViewHolderScaleListener(viewHolder, 1)).start()
            mediaAdapter.notifyDataSetChanged()
        }
    }

    /**
     * State of the background video upload, shared by the screens that show its progress.
     */
    object UploadListener {
        /**
         * uploadMedia sets this to true, the error path sets it back to false, and publish reads
         * it on the main thread, so the value must be visible across threads.
         */
        @Volatile
        @JvmStatic
        var uploading = false
        /**
         * The last video and post body handed to uploadMedia. They are kept so an error broadcast
         * can carry everything a retry needs.
         */
        var mediaBean: ScMediaBean? = null
        var postBody: ScPostBody? = null

        /**
         * setPackage limits delivery to receivers inside this app. The fill lambda adds extras to
         * the intent before it is sent.
         */
        fun broadcast(action: String, fill: Intent.() -> Unit = {}) {
            AppInfo.application.sendBroadcast(
                Intent(action).setPackage(AppInfo.application.packageName).apply(fill)
            )
        }

        /** Ends the upload and sends ACTION_UPLOAD_ERROR with what a retry needs. */
        fun broadcastUploadError() {
            uploading = false
            broadcast("ACTION_UPLOAD_ERROR") {
                putExtra("intent_key0", mediaBean as Parcelable?)
                putExtra("intent_key1", postBody)
            }
        }

        /**
         * Carries the overall percentage: 0..50 comes from the halved re-encoding progress in
         * uploadMedia, and 50..100 comes from ProgressBody.
         */
        fun broadcastProgress(percent: Int) {
            broadcast("ACTION_UPLOAD_PROGRESS") { putExtra("intent_key0", percent) }
        }
    }

    /** Byte counter of the video part: reports 50..100 % (the first half is the re-encoding). */
    private class ProgressBody(private val body: RequestBody) : RequestBody() {
        override fun contentType(): MediaType? = body.contentType()
        override fun contentLength(): Long = body.contentLength()
        /**
         * total is at least 1, so a zero or unknown (-1) content length cannot divide by zero.
         * Example: 500 of 1000 bytes gives 50 + 500*50/1000 = 75. lastPercent ensures a broadcast
         * only goes out when the whole-number percentage changes.
         */
        override fun writeTo(sink: BufferedSink) {
            val total = contentLength().coerceAtLeast(1L)
            var written = 0L
            var lastPercent = -1
            // Bytes are counted as the okio buffer passes them on to the real sink, not as
            // body.writeTo produces them.
            val counting = object : ForwardingSink(sink) {
                override fun write(source: Buffer, byteCount: Long) {
                    super.write(source, byteCount)
                    written += byteCount
                    val percent = 50 + (written * 50 / total).toInt()
                    if (percent != lastPercent) {
                        lastPercent = percent
                        UploadListener.broadcastProgress(percent)
                    }
                }
            }.buffer()
            body.writeTo(counting)
            // Without this flush, bytes still in the wrapping buffer would never reach the real
            // sink or the counter.
            counting.flush()
        }
    }

    companion object {
        const val MAX_IMAGES = 6
        const val MAX_WIDTH = 1080
        const val REQUEST_GALLERY = 0
        const val REQUEST_TOPIC = 555
        const val REQUEST_LOCATION = 666
        /**
         * Shared by the background upload code to run the toast and the network request on the
         * main thread.
         */
        private val mainHandler = android.os.Handler(android.os.Looper.getMainLooper())

        /**
         * Uploads one video in the background: re-encodes it (at most 720 wide), uploads its first
         * frame as cover and the video ("files" parts, in that order), then saves the post through
         * MoodPostCallback. Also the retry of a failed upload.
         */
        @JvmStatic
        fun uploadMedia(mediaBean: ScMediaBean, body: ScPostBody) {
            // The state is set and ACTION_UPLOAD_START is broadcast before the thread starts, so
            // publish already sees an upload in progress when it returns.
            UploadListener.uploading = true
            UploadListener.mediaBean = mediaBean
            UploadListener.postBody = body
            UploadListener.broadcast("ACTION_UPLOAD_START") { putExtra("intent_key0", mediaBean as Parcelable) }
            // On a file, uploadVideo runs. On an Exception, the upload ends with an error
            // broadcast and a toast posted to the main thread. A progress value p is broadcast as
            // p/2, so 60 becomes 30.
            Thread(g_2(mediaBean.uri, { file: File -> uploadVideo(file, body) }, { _: Exception ->
                UploadListener.broadcastUploadError()
                mainHandler.post { ViewUtils.showToastResource(R.string.upload_failed) }
            }, { progress: Int -> UploadListener.broadcastProgress(progress / 2) })).start()
        }

        /**
         * The retriever is released in finally even if setDataSource throws. A video with no frame
         * to extract ends the upload with an error broadcast, and no request is made.
         */
        private fun uploadVideo(file: File, body: ScPostBody) {
            val retriever = MediaMetadataRetriever()
            val cover: Bitmap?
            try {
                retriever.setDataSource(file.absolutePath)
                cover = retriever.frameAtTime
            } finally {
                retriever.release()
            }
            if (cover == null) {
                UploadListener.broadcastUploadError()
                return
            }
            // The cover comes first and the video second, both under the same part name "files".
            // Only the video part is wrapped in ProgressBody, so only its bytes count toward the
            // 50..100 range.
            val multipart = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("files", "cover.jpeg", cover.compressToBytes().toRequestBody("image/jpeg".toMediaTypeOrNull()))
                .addFormDataPart("files", "video.mp4", ProgressBody(file.asRequestBody("video/mp4".toMediaTypeOrNull())))
                .build()
            mainHandler.post {
                SocoRequest.Builder<List<String>>().apply {
                    withObservable(ApiClient.getInstance().uploadBatchFiles(multipart))
                    // The cover's ratio becomes the post's picSize. Example: a 1280×720 frame
                    // gives 720/1280 = 0.5625.
                    callback = MoodPostCallback(cover.height.toFloat() / cover.width, UploadListener, body)
                }.build().execute()
            }
        }
    }
}

/** The pages of the full-screen preview: each selected photo (zoomable) or the video. */
class MediaPreviewAdapter(private val activity: ScPostMoodActivity) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * ViewPager2 requires full-size pages, so the inflated layout's params are replaced with
     * MATCH_PARENT in both directions.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_media_preview, parent, false).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        })

    /**
     * The count is read live from the activity's list, so the pages follow any reordering in the
     * grid after a notify.
     */
    override fun getItemCount(): Int = activity.selectedMedia.size

    /**
     * Holders are reused across photo and video pages, so both branches set the visibility of both
     * views.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val media = activity.selectedMedia[position]
        val imageView = holder.getView<ScPinchImageView>(R.id.imageView)
        val playerView = holder.getView<ScPlayerView>(R.id.playerView)
        if (media.type == ScMediaBean.Type.Video) {
            imageView.visibility = View.GONE
            playerView.visibility = View.VISIBLE
            playerView.showCover(media.uri).setVideoUri(media.uri)
        } else {
            playerView.visibility = View.GONE
            imageView.visibility = View.VISIBLE
            Glide.with(imageView).load(media.uri).into(imageView)
            // A tap on a photo reaches the same kind of listener as the preview container.
            imageView.setOnClickListener(ClickActionListener(activity))
        }
    }
}

/** Keeps the grid on the item shown in the preview. */
class MediaPageChangeCallback(private val activity: ScPostMoodActivity) : ViewPager2.OnPageChangeCallback() {
    /**
     * Pager positions equal grid positions because both are indexes into selectedMedia, and the
     * add cell always comes after them.
     */
    override fun onPageSelected(position: Int) {
        activity.findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(position)
    }
}
