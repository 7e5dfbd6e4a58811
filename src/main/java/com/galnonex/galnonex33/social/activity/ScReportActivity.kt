/*
 * Lets the user report a post, a comment or a bare id, whichever the launching intent carries, by
 * picking one reason, optionally typing text and attaching up to six photos. initView loads the
 * reason titles from the server and builds one toggle row per title. Each photo slot records
 * itself in selectedImageView before the picker opens. onActivityResult then fills that slot,
 * marks it with tag = true and reveals the next slot. Submitting uploads the tagged images as one
 * multipart request first, when there are any, and passes the returned URLs to createSocialReport.
 * All view lookups go through findCachedView.
 */
package com.galnonex.galnonex33.social.activity

import android.annotation.SuppressLint
import android.view.View
import android.view.WindowManager
import androidx.core.graphics.drawable.toBitmap
import app.network.ApiClient
import com.galnonex.lib.network.DelegatingCancelListener
import com.galnonex.lib.network.SocoRequest
import com.galnonex.lib.utils.buildImageRequestBody
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.social.body.ScSocialReportBody
import com.galnonex.galnonex33.util.createRequest
import com.galnonex.galnonex33.util.socoApis
import com.galnonex.galnonex33.util.withCallbacks
import app.dialog.DialogFactory

class ScReportActivity : com.galnonex.galnonex33.activity.ScBaseActivity(),
    pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    /**
     * Memo of view id to view, filled lazily by findCachedView so that repeated casts and lookups
     * do not search the hierarchy again.
     */
    private val viewCache = mutableMapOf<Int, android.view.View>()

    // 举报对象 (帖子/评论/id)
    private var postBean: com.galnonex.galnonex33.social.bean.ScPostBean? = null
    private var commentBean: com.galnonex.galnonex33.social.bean.ScCommentBean? = null
    private var targetId: Long? = null
    /**
     * One entry per reason row, in the order the titles arrived; createSocialReport treats the
     * last entry as the free-text reason.
     */
    val toggleButtons = ArrayList<android.widget.ToggleButton>()
    var reportContent: String? = null

    val imagePicker by kotlin.lazy { com.galnonex.lib.utils.ImageCaptureHelper(this@ScReportActivity) }
    /**
     * Slot that opened the picker, read back in onActivityResult to know where the returned bitmap
     * goes; stays null until a slot is tapped.
     */
    var selectedImageView: android.view.View? = null

    /**
     * The six photo slots in display order, so index + 1 is always the next slot to reveal after
     * one is filled.
     */
    private val imageViews: ArrayList<android.widget.ImageView> by kotlin.lazy {
        ArrayList(
            listOf(
                findCachedView(R.id.imageView0) as android.widget.ImageView, findCachedView(R.id.imageView1) as android.widget.ImageView, findCachedView(R.id.imageView2) as android.widget.ImageView, findCachedView(R.id.imageView3) as android.widget.ImageView, findCachedView(R.id.imageView4) as android.widget.ImageView, findCachedView(R.id.imageView5) as android.widget.ImageView
            )
        )
    }

    override fun initView() {
        // Which field gets set decides the report type later; any other payload, or none, closes
        // the screen.
        val bean: Any? = intent.getSerializableExtra("intent_key0")
        when (bean) {
            is com.galnonex.galnonex33.social.bean.ScPostBean -> {
                postBean = bean
            }

            is com.galnonex.galnonex33.social.bean.ScCommentBean -> {
                commentBean = bean
            }

            is Long -> {
                targetId = bean
            }

            else -> {
                finish()
            }
        }

        (findCachedView(R.id.titleBar) as com.galnonex.galnonex33.ui.ScTitleBar).rightTextView.setTextColor(
            androidx.core.content.ContextCompat.getColor(
                this, R.color.red_ff3b30
            )
        )

        val imageViews = arrayOf(
            findCachedView(R.id.imageView0) as android.widget.ImageView, findCachedView(R.id.imageView1) as android.widget.ImageView, findCachedView(R.id.imageView2) as android.widget.ImageView, findCachedView(R.id.imageView3) as android.widget.ImageView, findCachedView(R.id.imageView4) as android.widget.ImageView, findCachedView(R.id.imageView5) as android.widget.ImageView
        )
        for (imageView in imageViews) {
            // Fits three square slots and four 15dp gaps across the screen, e.g. width 1080px with
            // dp15 = 45px gives (1080 - 180) / 3 = 300px per side.
            imageView.layoutParams.height =
                (com.galnonex.lib.utils.getScreenWidth() - com.galnonex.lib.utils.getDimensionPixelSize(
                    R.dimen.dp15
                ) * 4) / 3
            imageView.layoutParams.width =
                (com.galnonex.lib.utils.getScreenWidth() - com.galnonex.lib.utils.getDimensionPixelSize(
                    R.dimen.dp15
                ) * 4) / 3
        }

        // 记录点击的图片位置后选取图片
        val close = View.OnClickListener { view ->
            selectedImageView = view
            imagePicker.takePhoto()
        }
        for (imageView in this.imageViews) {
            imageView.setOnClickListener(close)
        }
        // Only the title bar's right text is routed to onClicked; it acts as the submit action.
        setClickListeners(R.id.titlebar_rightText)

        (findCachedView(R.id.editText) as android.widget.EditText).addTextChangedListener(object :
            android.text.TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) = Unit

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) = Unit

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: android.text.Editable) {
                (findCachedView(R.id.textView_count) as android.widget.TextView).text =
                    "(${s.length}/300)"
            }
        })
        // No toggles exist yet at this point, so submit starts dimmed and unclickable until a
        // reason is checked.
        updateSubmitButton()

        // Fetches the reason titles behind a loading dialog that cannot be dismissed by touching
        // outside; cancelling it goes through DelegatingCancelListener with this activity.
        createRequest<List<String>>(this).apply {
            withLoadingDialog(DialogFactory.showLoadingDialog(this@ScReportActivity).apply {
                setCanceledOnTouchOutside(false)
                setOnCancelListener(DelegatingCancelListener(this@ScReportActivity))
            })
            withObservable(socoApis().getReportTitles())
            // An empty or null title list leaves the reason area empty and submit stays disabled.
            withCallbacks({ titles ->
                if (!titles.isNullOrEmpty()) {
                    // 标签选项
                    for (title in titles) {
                        // Inflated with the container as parent but not attached, so the row gets
                        // that container's layout params and is then added explicitly.
                        val v = android.view.LayoutInflater.from(this@ScReportActivity).inflate(
                            R.layout.item_report,
                            findCachedView(R.id.linearLayout_titles) as android.widget.LinearLayout,
                            false
                        )
                        v.findViewById<android.widget.TextView>(R.id.textView).text = title

                        (findCachedView(R.id.linearLayout_titles) as android.widget.LinearLayout).addView(
                            v
                        )
                        val toggleButton = v.findViewById<android.widget.ToggleButton>(R.id.toggleButton)
                            .apply {
                                toggleButtons.add(this)
                                // A single choice: checking one reason unchecks the others.
                                setOnCheckedChangeListener(ReasonCheckedListener(this@ScReportActivity, title))
                            }
                        // Tapping anywhere on the row flips its toggle, not just the toggle
                        // itself.
                        v.setOnClickListener { toggleButton.toggle() }
                    }
                }
            })
        }.build().execute()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks leave the slot unchanged; a null bitmap from the helper does
        // the same.
        if (resultCode == android.app.Activity.RESULT_OK) {
            // 照片编辑或拍照选择输出结果
            imagePicker.onActivityResult(requestCode, resultCode, data)?.let { bitmap ->
                val imageView = selectedImageView as? android.widget.ImageView
                imageView?.apply {
                    // tag = true is the marker onClicked uses to decide which slots hold a photo
                    // to upload.
                    tag = true
                    scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
                    setImageBitmap(bitmap)

                    // Filling slot k reveals slot k + 1, e.g. filling imageView2 shows imageView3;
                    // the last slot has no successor, so the step is skipped there.
                    if (this != findCachedView(R.id.imageView5)) {
                        imageViews[imageViews.indexOf(this) + 1].visibility =
                            android.view.View.VISIBLE
                        requestLayout()
                    }
                }
            }
        }
    }

    override fun onClicked(v: android.view.View) {
        when (v.id) {
            R.id.titlebar_rightText -> {
                // Keeps the display awake while the upload and report requests run.
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

                val builder = okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                var hasImages = false

                // Only slots that received a bitmap are sent, named photos0.jpeg, photos1.jpeg and
                // so on under the repeated form field "files".
                val images = imageViews.filter { it.tag == true }
                images.forEachIndexed { index, imageView ->
                    hasImages = true
                    val fileName = "photos$index.jpeg"
                    builder.addFormDataPart(
                        "files", fileName, imageView.drawable.toBitmap()
                            .buildImageRequestBody()
                    )
                }

                // The report is saved only in the upload's success callback, so it carries the
                // server's URLs for the photos.
                if (hasImages) {
                    // 上传图片后提交举报
                    SocoRequest.Builder<List<String>>().apply {
                        owner = this@ScReportActivity
                        withObservable(
                            ApiClient.getInstance().uploadBatchFiles(builder.build())
                        )
                        withLoadingDialog(DialogFactory.showLoadingDialog(this@ScReportActivity).apply {
                            setCanceledOnTouchOutside(false)
                        })
                        withCallbacks<List<String>>({ photos ->
                            createSocialReport(photos?.let { ArrayList(it) })
                        })
                    }.build().execute()
                } else {
                    // 无图片直接提交举报
                    createSocialReport(null)
                }

            }
        }
    }

    /**
     * Passes the system result on to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    /**
     * Retries the capture once the permission the picker asked for has been granted.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        imagePicker.takePhoto()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {}

    /**
     * Builds and sends the report body; imageUrls is null when no photos were attached.
     */
    private fun createSocialReport(imageUrls: java.util.ArrayList<String>?) {
        // Chosen by which target initView stored: 0 for a post, 1 for a comment, 2 for a bare id.
        val reportType = when {
            postBean != null -> 0
            commentBean != null -> 1
            targetId != null -> 2
            else -> 3
        }
        val toId = when {
            postBean != null -> postBean!!.contentId.toString()
            commentBean != null -> commentBean!!.commentId.toString()
            else -> targetId.toString()
        }
        // Comma-joined URL list, e.g. ["a.jpg", "b.jpg"] becomes "a.jpg,b.jpg"; an empty or null
        // list sends null.
        val referImages = if (imageUrls.isNullOrEmpty()) null else com.galnonex.lib.utils.StringUtils.join(
            imageUrls, ","
        )

        // 选中最后一项时，将输入框内容作为 reportContent 传递
        val content =
            if (toggleButtons.last().isChecked) {
                (findCachedView(R.id.editText) as android.widget.EditText).text.toString()
            } else {
                null
            }

        createRequest(this).apply {
            withObservable(
                socoApis()
                    .saveReport(
                        ScSocialReportBody(
                            reportType,
                            toId,
                            reportContent ?: "",
                            referImages,
                            content
                        )
                    )
            )
            // On success a non-cancelable notice is shown, and the screen closes only after the
            // user confirms it.
            withCallbacks({
                DialogFactory.showMessageDialogStyled(
                    this@ScReportActivity, false,
                    getString(R.string.report_succeed), getString(R.string.report_succeed_info),
                    null, null, getString(R.string.iknown)
                ) { _, _ ->
                    // 确认后退出界面
                    finish()
                }.show()
            })
            withLoadingDialog(this@ScReportActivity.loadingDialog)
        }.build().execute()
    }

    /**
     * Called after the toggle rows change; alpha is 1 with any reason checked and 0.3 otherwise,
     * and the submit text is clickable only in the first case.
     */
    fun updateSubmitButton() {
        // 通过检测 toggleButtons 中的选中状态来设置是否按钮可点击
        val hasChecked = toggleButtons.any { it.isChecked }

        (findCachedView(R.id.titleBar) as com.galnonex.galnonex33.ui.ScTitleBar).rightTextView.apply {
            alpha =
                com.galnonex.lib.utils.select(
                    hasChecked,
                    1f,
                    0.3f
                )
            isClickable = hasChecked
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_report
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun isTransparentBar(): Boolean {
        return true
    }

    // 缓存 findViewById 的结果
    fun findCachedView(id: Int): View? {
        // Only non-null results are cached, so an id missing from the layout is looked up again on
        // every call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
