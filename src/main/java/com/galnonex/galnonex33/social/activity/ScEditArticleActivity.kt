/*
 * Lets a signed-in user write a rich-text article with a cover, title, body, topic and location,
 * either editing a post passed in the intent or resuming a saved draft. initView fills the fields.
 * Results from the topic, location and image pickers return through onActivityResult, where the
 * insertingPicture flag, set by the click that opened the picker, decides whether a picked bitmap
 * becomes the cover or an inline image span. Bold and underline live as spans in the body text,
 * and the toolbar icons are refreshed on every selection change. Saving sends the cover and body
 * images in one multipart upload and hands the body HTML to the upload callback.
 */
package com.galnonex.galnonex33.social.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.text.toHtml
import com.baidu.mapapi.model.LatLng
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.galnonex.lib.network.SocoRequest
import com.galnonex.lib.utils.ImageCaptureHelper
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.lib.utils.buildImageRequestBody
import com.galnonex.lib.utils.getScreenWidth
import com.galnonex.lib.utils.getStrings
import com.galnonex.lib.utils.getDimensionPixelSize
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.activity.ScBaseActivity
import com.galnonex.galnonex33.social.bean.ScPostBean
import com.galnonex.galnonex33.social.bean.ScTopicBean
import com.galnonex.galnonex33.social.fragment.ScPostDetailFragment
import com.galnonex.galnonex33.social.util.ScArticleDraft
import com.galnonex.galnonex33.social.util.ScDraft
import com.galnonex.galnonex33.social.util.ScVideoCache
import com.galnonex.galnonex33.ui.ScEditTextForArticle
import app.dialog.DialogFactory
import kotlin.jvm.internal.Ref
import app.network.ApiClient
import okhttp3.MultipartBody
import pub.devrel.easypermissions.EasyPermissions
import app.ui2.ViewTaskRunnable
import java.io.ByteArrayOutputStream

class ScEditArticleActivity : ScBaseActivity(), EasyPermissions.PermissionCallbacks {
    override fun getLayoutId() = R.layout.activity_edit_article

    override fun isFullScreen() = false

    override fun requiresLogin(): Boolean {
        return true
    }

    fun isLightStatusBar(): Boolean {
        return true
    }

    /**
     * Last keyboard state seen by onGlobalLayoutAction, so the add panel is toggled only when the
     * state actually changes, not on every layout pass.
     */
    private var keyboardVisible = false

    /**
     * Set by the click that opens the image picker and read when the result returns: true inserts
     * the bitmap into the body, false makes it the cover.
     */
    private var insertingPicture = false

    /**
     * Key under which the article draft is read back in initView.
     */
    val draftTag = ScEditArticleActivity::class.java.simpleName

    /**
     * Latitude and longitude pair; it stays null when no coordinates came with the address.
     */
    var location: Pair<Double, Double>? = null
    var address: String? = null
    @set:JvmName("assignTopic")
    var topic: ScTopicBean? = null
    var post: ScPostBean? = null

    /**
     * Request codes for the topic and location screens; any other code in onActivityResult is
     * passed to imagePicker.
     */
    private val REQUEST_TOPIC = 555
    private val REQUEST_LOCATION = 666
    /**
     * Created on first use, so the helper is built only once a picker is opened or a result or
     * permission grant arrives.
     */
    val imagePicker by lazy {
        ImageCaptureHelper(this)
    }
    /**
     * Treats the keyboard as open when the hidden part of the window exceeds 15% of the root
     * height. Example: root height 2000 and visible bottom 1300 give 700 > 300, so it counts as
     * open.
     */
    private val onGlobalLayoutAction: () -> Unit = {
        val rect = Rect()
        linearLayout_root.getWindowVisibleDisplayFrame(rect)
        val screenHeight = linearLayout_root.rootView.height
        val keypadHeight = screenHeight - rect.bottom

        if (keypadHeight > screenHeight * 0.15) {
            // Passing true hides linearLayout_add while the keyboard is up; passing false shows it
            // again.
            if (!keyboardVisible) {
                keyboardVisible = true
                setAddPanelVisible(true)
            }
        } else {
            if (keyboardVisible) {
                keyboardVisible = false
                setAddPanelVisible(false)
            }
        }
    }

    override fun initView() {
        setClickListeners(R.id.imageView_cover, R.id.textView_changeCover, R.id.imageView_insertPicture, R.id.imageView_bold, R.id.imageView_underline, R.id.textView_addTopic, R.id.textView_addLocation, R.id.titlebar_rightText)

        titleBar.rightTextView.apply {
            typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            setTextColor(ContextCompat.getColor(this@ScEditArticleActivity, R.color.red_ff3b30))
        }

        // Runs the keyboard check after every layout of the root view.
        linearLayout_root.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener(onGlobalLayoutAction))
        editText_content.onFocusChangeListener = FocusToggleListener(this)

        editText_content.onSelectionChangedListener = (object : ScEditTextForArticle.OnSelectionChangedListener {
            override fun onSelectionChanged2(selectionStart: Int, selectionEnd: Int) {
                updateSpanButtons(selectionStart, selectionEnd)
            }
        })

        // A ScPostBean extra means editing an existing post. Any other value falls through to the
        // draft branch, where a ScTopicBean extra still presets the topic.
        val extra = intent.getSerializableExtra("intent_key0")
        if(extra is ScPostBean){
            post = extra
            // The cover loads asynchronously, so imageView_cover stays empty until the image
            // arrives and setCoverBitmap runs.
            Glide.with(this)
                .load(app.network.Hosts.INSTANCE.fileBaseUrl + post!!.fileUrl)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        setCoverBitmap(resource.toBitmap())
                    }
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
            editText_title.setText(post!!.title)
            // From API 24 on, the separator flags make block elements such as div, heading, list
            // and paragraph each end with a single line break. Older versions use the flag-less
            // overload. In both cases img tags are resolved through the detail fragment's image
            // getter.
            editText_content.setText(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(post!!.content, Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV or Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE or Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH, ScPostDetailFragment.HtmlImageGetter(editText_content), null)
            else Html.fromHtml(post!!.content, ScPostDetailFragment.HtmlImageGetter(editText_content), null))
            if (!post!!.address.isNullOrBlank()) setLocation(post!!.address, null)
            // The topic is rebuilt from the post's id and name, and only when both are present.
            if (null != post!!.topicId && null != post!!.topic) setTopic(ScTopicBean(0, post!!.topicId!!.toLong(), post!!.topic!!, 1))
        }else {
            // Text from the draft is restored before the topic extra is checked, so a topic passed
            // in the intent replaces the draft's topic.
            ScDraft.readDraft<ScArticleDraft>(draftTag)?.let {
                if (null != it.cover) {
                    imageView_cover.scaleType = ImageView.ScaleType.CENTER_CROP
                    setCoverBitmap(it.cover!!)
                }
                if (null != it.title) editText_title.setText(it.title)
                if (null != it.topic) setTopic(it.topic)
                if (null != it.address) setLocation(it.address, it.latlng)
                if (!it.content.isNullOrEmpty()) {
                    editText_content.setText(Html.fromHtml(it.content))
                    if (!it.contentBitmapBytes.isNullOrEmpty()) {
                        val s = editText_content.text ?: return
                        val imagesBytes = it.contentBitmapBytes
                        val width = getScreenWidth() - getDimensionPixelSize(R.dimen.dp15) * 2
                        var i = 0
                        // Each ImageSpan that the HTML parse produced is swapped for a bitmap
                        // span. The i-th span in getSpans order takes the i-th byte array from the
                        // draft.
                        s.getSpans(0, s.length, ImageSpan::class.java).forEach { span ->
                            val start = s.getSpanStart(span)
                            val end = s.getSpanEnd(span)
                            s.removeSpan(span)
                            val bmp = BitmapFactory.decodeByteArray(imagesBytes!![i],  0, imagesBytes[i].size)
                            // Scales the bitmap to the editor width and keeps its aspect ratio
                            // with integer maths. Example: screen 1080 with 45 px padding on each
                            // side gives width 990; a 2000x1500 bitmap gets height 1500*990/2000 =
                            // 742.
                            val height = bmp.height * width / bmp.width
                            val dr = BitmapDrawable(resources, bmp)
                            dr.setBounds(0, 0, width, height)
                            val imgSpan = ImageSpan(dr, DynamicDrawableSpan.ALIGN_BOTTOM)
                            s.setSpan(imgSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            i++
                        }
                    }
                }
            }

            // Applied after the draft so that this topic takes precedence.
            if (extra is ScTopicBean) {
                setTopic(extra)
            }
        }

        editText_content.post(ViewTaskRunnable(this))
    }

    /**
     * True only if every character in [start, end) lies under some span of spanType, checked one
     * character at a time. An empty range returns true. Example: bold on [0,4) and the range [2,6)
     * fail at index 4.
     */
    private fun <T> isRangeSpanned(editText: Editable, start: Int, end: Int, spanType: Class<T>): Boolean {
        for (i in start until end) {
            if (editText.getSpans(i, i + 1, spanType).isNullOrEmpty()) {
                return false
            }
        }
        return true
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Canceled or failed results are ignored for every request code, including image picks.
        if (resultCode != Activity.RESULT_OK) return

        if (requestCode == REQUEST_TOPIC) {
            if (null != data && data.hasExtra("intent_key0")) {
                val topic = data.getSerializableExtra("intent_key0") as? ScTopicBean
                if (null != topic) setTopic(topic)
            }
        } else if (requestCode == REQUEST_LOCATION) {
            if (null != data) {
                if (data.hasExtra("intent_key1")) {
                    address = data.getStringExtra("intent_key1")
                    // If the address comes back without coordinates, location keeps its earlier
                    // value.
                    if (data.hasExtra("intent_key0")) {
                        val latlng = data.getParcelableExtra<LatLng>("intent_key0")
                        if (null != latlng) {
                            location = latlng.latitude to latlng.longitude
                        }
                    }
                } else {
                    address = null
                    location = null
                }
                setLocation(address, location)
            }
        } else {
            // A null bitmap from the helper ends handling with no change.
            imagePicker.onActivityResult(requestCode, resultCode, data)?.let { it ->
                if (insertingPicture) { // 插入图片
                    val s = editText_content
                    // The image is placed at the end of the current selection, and selected text
                    // is not replaced.
                    var selectionStart = s.selectionEnd

                    val width = getScreenWidth() - getDimensionPixelSize(R.dimen.dp15) * 2
                    val height = it.height * width / it.width
                    val dr = BitmapDrawable(s.resources, it)
                    dr.setBounds(0, 0, width, height)
                    val imgSpan = ImageSpan(dr, DynamicDrawableSpan.ALIGN_BOTTOM)

                    // Five placeholder characters are inserted, and the image span covers exactly
                    // those five, so the picture occupies that text range in the body.
                    s.text!!.insert(selectionStart, "<img>")
                    s.text!!.setSpan(imgSpan, selectionStart, selectionStart + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    val html = s.text!!.toHtml()
                } else { // 设置封面
                    imageView_cover.scaleType = ImageView.ScaleType.CENTER_CROP
                    setCoverBitmap(it)
                }
            } ?: return
        }
    }

    override fun onBackPressed() {
        // Any entered cover, title, body, topic or address triggers the draft-or-exit sheet. Only
        // a fully empty form exits straight away.
        if (null != imageView_cover.drawable || !editText_title.text.isNullOrEmpty() || !editText_content.text.isNullOrEmpty() || null != topic || null != address) {
            val ss = getStrings(R.string.save_draft, R.string.exit)
            // Save as draft or leave without saving (SocialActionHandler kind 3).
            DialogFactory.showBottomSheetNoTitle(this, false, SocialActionHandler(ss, this), *ss).show()
        } else {
            super.onBackPressed()
        }

    }

    override fun onClicked(v: View) {
        when (v.id) {

            R.id.imageView_cover -> { // 选择封面
                // Both cover views open the same picker. After a cover is set, imageView_cover is
                // no longer clickable, so only textView_changeCover reacts.
                insertingPicture = false
                ScVideoCache.showImagePicker(this, imagePicker)
            }
            R.id.textView_changeCover -> { // 选择封面
                insertingPicture = false
                ScVideoCache.showImagePicker(this, imagePicker)
            }
            R.id.imageView_insertPicture -> { // 插入图
                insertingPicture = true
                ScVideoCache.showImagePicker(this, imagePicker)
            }
            R.id.imageView_bold -> { // 设置粗体
                toggleSpan(editText_content, StyleSpan::class.java) { StyleSpan(Typeface.BOLD) }
            }
            R.id.imageView_underline -> { // 设置下划线
                toggleSpan(editText_content, UnderlineSpan::class.java) { UnderlineSpan() }
            }
            R.id.textView_addTopic -> { // 选择话题
                startActivityForResult(Intent(this, ScTopicActivity::class.java), REQUEST_TOPIC)
            }
            R.id.textView_addLocation -> { // 选择定位
                startActivityForResult(Intent(this, ScChooseLocationActivity::class.java), REQUEST_LOCATION)
            }
            R.id.titlebar_rightText -> { // 保存文章
                // Checks run in the order cover, title, body. The first missing one shows its
                // toast and stops the save.
                if (null == imageView_cover.drawable) {
                    ViewUtils.showToastMessage(getString(R.string.please_choose_cover))
                    return
                } else if (editText_title.text.isNullOrEmpty()) {
                    ViewUtils.showToastMessage(getString(R.string.please_input_title))
                    return
                } else if (editText_content.text.isNullOrEmpty()) {
                    ViewUtils.showToastMessage(getString(R.string.please_input_content))
                    return
                }

                var html: String? = null
                var ratio = 0f

                val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                // The ratio is height over width of the cover as shown. Example: 600 wide by 800
                // high gives about 1.333.
                val bitmap = imageView_cover.drawable.toBitmap()
                ratio = bitmap.height.toFloat() / bitmap.width
                // The cover is always the first file part. Body images follow it, all under the
                // same "files" field.
                builder.addFormDataPart("files", "photos.jpeg", bitmap.buildImageRequestBody())

                // A mutable box, so the forEachIndexed lambda can record that the body holds at
                // least one image and the callback can read it later.
                var hasImg = Ref.BooleanRef()
                val s = editText_content.text
                // Sorting by span start numbers the uploaded images in body order, photos0,
                // photos1 and so on, whatever order getSpans returns.
                s?.getSpans(0, s.length, ImageSpan::class.java)?.sortedBy { s?.getSpanStart(it) }?.forEachIndexed { i, span ->
                    hasImg.element = true
                    builder.addFormDataPart("files", "photos$i.jpeg", span.drawable.toBitmap().buildImageRequestBody())
                }


                // The HTML is taken after the image parts are queued. The callback receives it
                // together with the image flag and the cover ratio.
                html = editText_content.text?.toHtml()

                (SocoRequest.Builder<List<String>>()).apply {
                    listener = this@ScEditArticleActivity
                    withObservable(ApiClient.getInstance().uploadBatchFiles(builder.build()))
                    applyDialog(loadingDialog)
                    callback = ArticleUploadCallback(html, hasImg, this@ScEditArticleActivity, ratio)
                }.build().execute()
            }
        }
    }

    /**
     * Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Any grant, whatever its request code, starts the camera through imagePicker. A denial does
     * nothing.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        imagePicker.takePhoto()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }

    /**
     * Once a cover is set, the cover image stops taking clicks, the change-cover link appears and
     * the add-cover prompt is hidden.
     */
    fun setCoverBitmap(bitmap: Bitmap) {
        imageView_cover.setImageBitmap(bitmap)
        imageView_cover.isClickable = false
        textView_changeCover.visibility = View.VISIBLE
        linearLayout_addCover.visibility = View.GONE
    }

    /**
     * A null address shows the current-location label instead of an address.
     */
    fun setLocation(address: String?, latlng: Pair<Double, Double>?) {
        this.address = address
        this.location = latlng
        textView_addLocation.text = if (null == address) getString(R.string.current_location) else address
    }

    /**
     * The label is the topic name prefixed with "#".
     */
    fun setTopic(topic: ScTopicBean?) {
        this.topic = topic
        textView_addTopic.text = "#${this@ScEditArticleActivity.topic?.topicName}"
    }

    /**
     * Also keeps keyboardVisible in step, because the flag stores the same state that the panel
     * shows.
     */
    fun setAddPanelVisible(visible: Boolean) {
        keyboardVisible = visible
        linearLayout_add.visibility = if (visible) View.GONE else View.VISIBLE
    }

    /**
     * An icon turns green only when the whole non-empty selection carries that style. A collapsed
     * cursor or empty text resets both icons to white.
     */
    fun updateSpanButtons(selectionStart: Int, selectionEnd: Int) {
        val s = editText_content.text
        if (!s.isNullOrEmpty() && selectionEnd != selectionStart) {
            // 设置图标
            imageView_bold.setImageResource(if (isRangeSpanned(s, selectionStart, selectionEnd, StyleSpan::class.java)) R.drawable.icon_bold_green else R.drawable.icon_bold_white)
            imageView_underline.setImageResource(if (isRangeSpanned(s, selectionStart, selectionEnd, UnderlineSpan::class.java)) R.drawable.icon_underline_green else R.drawable.icon_underline_white)
        } else {
            imageView_bold.setImageResource(R.drawable.icon_bold_white)
            imageView_underline.setImageResource(R.drawable.icon_underline_white)
        }
    }

    /**
     * Toggles one style over the selection. If the selection is fully styled, the style is removed
     * from it. Otherwise the style is added to all of it. Parts of overlapping spans outside the
     * selection are kept.
     */
    fun <T> toggleSpan(s: EditText, type: Class<T>, spanBlock: () -> T) {
        (s.text ?: return).also { editable ->
            if (editable.isNotEmpty()) {
                val start = s.selectionStart
                val end = s.selectionEnd
                if (end > start) {
                    // inRange: 当前 选区是否完全在 span 范围内
                    val inRange = isRangeSpanned(editable, start, end, type)
                    // 获取已有 span （与选区有交集的）
                    editable.getSpans(start, end, type).forEach {
                        // Example: bold on [0,10) with selection [3,6) is fully styled, so bold is
                        // re-added on [0,3) and [6,10) and the selection loses bold. With
                        // selection [8,12), the range is not fully styled, so [0,8) is kept and
                        // new bold is added on [8,12).
                        val spanStart = editable.getSpanStart(it)
                        val spanEnd = editable.getSpanEnd(it)
                        editable.removeSpan(it)
                        //  当前span 在选区外的部分 恢复
                        if (spanStart < start) {
                            editable.setSpan(spanBlock(), spanStart, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                        if (spanEnd > end) {
                            editable.setSpan(spanBlock(), end, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                    }
                    // 当前选区若不在原本 span 范围内 则添加新span
                    if (!inRange) {
                        editable.setSpan(spanBlock(), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }

                    // 刷新按钮
                    updateSpanButtons(s.selectionStart, s.selectionEnd)
                }
            }
        }
    }

    companion object {
        const val ZERO_VALUE = 0

    }

}

// Views of activity_edit_article.xml, looked up by id.
private val ScEditArticleActivity.linearLayout_root: android.widget.LinearLayout get() = findViewById(R.id.linearLayout_root)
/**
 * Each getter runs a fresh findViewById lookup on every access, and none of the views are cached.
 */
private val ScEditArticleActivity.titleBar: com.galnonex.galnonex33.ui.ScTitleBar get() = findViewById(R.id.titleBar)
private val ScEditArticleActivity.imageView_cover: android.widget.ImageView get() = findViewById(R.id.imageView_cover)
private val ScEditArticleActivity.linearLayout_addCover: android.widget.LinearLayout get() = findViewById(R.id.linearLayout_addCover)
private val ScEditArticleActivity.textView_changeCover: android.widget.TextView get() = findViewById(R.id.textView_changeCover)
private val ScEditArticleActivity.editText_title: android.widget.EditText get() = findViewById(R.id.editText_title)
private val ScEditArticleActivity.editText_content: com.galnonex.galnonex33.ui.ScEditTextForArticle get() = findViewById(R.id.editText_content)
private val ScEditArticleActivity.linearLayout_add: android.widget.LinearLayout get() = findViewById(R.id.linearLayout_add)
private val ScEditArticleActivity.textView_addTopic: android.widget.TextView get() = findViewById(R.id.textView_addTopic)
private val ScEditArticleActivity.textView_addLocation: android.widget.TextView get() = findViewById(R.id.textView_addLocation)
private val ScEditArticleActivity.imageView_bold: android.widget.ImageView get() = findViewById(R.id.imageView_bold)
private val ScEditArticleActivity.imageView_underline: android.widget.ImageView get() = findViewById(R.id.imageView_underline)
