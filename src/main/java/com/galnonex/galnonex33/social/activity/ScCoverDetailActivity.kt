/*
 * Shows a profile cover at full size and lets its owner replace it or save it to the gallery.
 * initView reads a user id and a cover name from the intent. It resolves the name to a built-in
 * drawable through getDefaultCover, or else loads a remote file under the host's file base URL. It
 * shows the change button only to the matching session user. onActivityResult returns either a
 * built-in cover index under intent_key1 or a captured or picked image Uri under intent_key0, then
 * finishes. Saving needs write-storage permission first, which EasyPermissions reports back
 * through the callbacks below.
 */
package com.galnonex.galnonex33.social.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import com.galnonex.lib.utils.ImageCaptureHelper
import com.galnonex.lib.utils.getDrawable
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.activity.ScBaseActivity
import com.galnonex.galnonex33.util.SessionCache
import com.galnonex.galnonex33.util.saveBitmapToGallery
import app.dialog.DialogFactory
import pub.devrel.easypermissions.EasyPermissions

class ScCoverDetailActivity : ScBaseActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Results arriving with this code are read as a built-in cover choice; all other results go
     * through the camera and gallery branch.
     */
    val requestCode = 111
    var coverName: String? = null
    override fun getLayoutId(): Int { return R.layout.activity_cover_detail }
    /**
     * Built on first access, so the helper does not exist until a result or an action needs it.
     */
    val imagePicker: ImageCaptureHelper by lazy { ImageCaptureHelper(this) }

    override fun initView() {
        setClickListeners(com.example.overseagrapher.R.id.imageView, R.id.textView_change, R.id.imageView_download)
        val userId = intent.getStringExtra("intent_key0")
        coverName = intent.getStringExtra("intent_key1")

        // For example "3" gives image_default_cover3 and null gives image_default_cover2, while
        // any other name yields null and is loaded from fileBaseUrl plus that name.
        val cover = getDefaultCover(coverName)
        if (cover != null) {
            Glide.with(this@ScCoverDetailActivity).load(cover).into(imageView)
        } else {
            Glide.with(this@ScCoverDetailActivity).load(app.network.Hosts.INSTANCE.fileBaseUrl + coverName).into(imageView)
        }

        // Without a signed-in user id nothing matches, so the change button stays hidden
        frameLayout_change.visibility = if (userId == (SessionCache.user?.userId ?: false)) View.VISIBLE else View.INVISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A built-in choice arrives as a string under intent_key0, the shape ScCoverListActivity
        // sets, and is passed on under intent_key1. If that extra is missing, nothing is returned
        // and the screen stays open. If data is null, the else branch runs instead.
        if(resultCode == Activity.RESULT_OK && requestCode == this.requestCode && data != null) {
            val coverName = data.getStringExtra("intent_key0")
            if(coverName != null) {
                setResult(Activity.RESULT_OK, Intent().putExtra("intent_key1", coverName))
                finish()
            }
        } else {
            val imagePicker = imagePicker
            var imageUri: Uri? = null
            // A cancelled result leaves imageUri null, so nothing is returned and the screen stays
            // open.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == imagePicker.captureRequestCode) {
                    // Above Android 9 the helper's Uri is used directly; on older versions a Uri
                    // is built from its file path.
                    imageUri =
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) imagePicker.imageUri else Uri.parse(
                            imagePicker.imagePath
                        )
                } else if (requestCode == imagePicker.pickRequestCode) {
                    imageUri = data?.data
                }
            }
            // The image is shown before finishing. The Uri goes back as a Parcelable under
            // intent_key0, a different key from the built-in case above, so the caller can tell
            // the two results apart.
            if (imageUri != null) {
                Glide.with(imageView).load(imageUri).into(imageView)
                setResult(Activity.RESULT_OK, Intent().putExtra("intent_key0", imageUri))
                finish()
            }
        }
    }

    override fun onClicked(v: View) {
        when(v.id) {
            com.example.overseagrapher.R.id.imageView -> { finish() }
            R.id.textView_change -> {
                val items = arrayOf(getString(R.string.shoot), getString(R.string.gallery), getString(R.string.default_covers))
                // The same label array is handed to SocialActionHandler and spread as the sheet's
                // entries.
                DialogFactory.showBottomSheetNoTitle(this@ScCoverDetailActivity, false, SocialActionHandler(items, this), *items).show()
            }
            R.id.imageView_download -> {
                // Saves whatever drawable imageView holds at that moment; if none is loaded yet,
                // nothing is saved. Request code 0 is not checked in the callbacks.
                if (EasyPermissions.hasPermissions(this@ScCoverDetailActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    imageView.drawable?.let { saveBitmapToGallery(this@ScCoverDetailActivity, it.toBitmap()) }
                } else {
                    EasyPermissions.requestPermissions(this@ScCoverDetailActivity, getString(R.string.need_read_external_permission), 0, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
        }
    }

    /**
     * Runs after the request made in onClicked succeeds and repeats the save, so the user need not
     * tap again.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        imageView.drawable?.let { saveBitmapToGallery(this@ScCoverDetailActivity, it.toBitmap()) }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) { }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This forwarding is what lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this@ScCoverDetailActivity)
    }

    companion object {
        fun getDefaultCover(coverName: String?) : Drawable? {
            // The return null in the else branch leaves the function directly, so getDrawable runs
            // only for null and "0" to "4".
            return getDrawable(when (coverName) {
                null -> R.drawable.image_default_cover2
                "0" -> R.drawable.image_default_cover0
                "1" -> R.drawable.image_default_cover1
                "2" -> R.drawable.image_default_cover2
                "3" -> R.drawable.image_default_cover3
                "4" -> R.drawable.image_default_cover4
                else -> return null
            })
        }
    }
}

// Views of activity_cover_detail.xml, looked up by id.
private val ScCoverDetailActivity.imageView: android.widget.ImageView get() = findViewById(R.id.imageView)
/**
 * Both properties call findViewById on every access; nothing is cached.
 */
private val ScCoverDetailActivity.frameLayout_change: android.widget.FrameLayout get() = findViewById(R.id.frameLayout_change)
