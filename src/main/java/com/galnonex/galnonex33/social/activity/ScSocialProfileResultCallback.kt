/*
 * Handles results returned to the social profile screen, branching on kind. With kind 0 it sets a
 * new cover. A picked local image is decoded, turned by its EXIF angle on Android N and later,
 * previewed, shrunk to 1080 wide and uploaded as multipart form data, and the first returned URL
 * becomes the cover. If no local image was picked, a built-in cover URL is shown from its cached
 * drawable and saved. Any other kind reads edited or deleted posts and updates both the dynamic
 * and love adapters. A dialog button click adds the viewed user to the blacklist.
 */
package com.galnonex.galnonex33.social.activity

import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.view.WindowManager
import android.widget.ImageView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.network.ApiClient
import com.branodex.cocoadialog.CocoaDialog
import com.bumptech.glide.Glide
import com.galnonex.lib.network.SocoRequest
import com.galnonex.lib.ui.DialogBuilder
import com.galnonex.lib.utils.BitmapRotateUtil
import com.galnonex.lib.utils.downsampleBitmap
import com.galnonex.lib.utils.compressToBytes
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.network.ScBaseResponse
import com.galnonex.galnonex33.social.bean.ScPostBean
import com.galnonex.galnonex33.social.body.ScFollowBody
import com.galnonex.galnonex33.util.UploadSubscriber
import com.galnonex.galnonex33.util.createRequest
import com.galnonex.galnonex33.util.socoApis
import com.galnonex.galnonex33.util.withCallbacks
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.dialog.DialogFactory

/**
 * kind is fixed for each instance, so each result type needs its own callback. The activity
 * supplies the views, the adapters and the owner of the requests.
 */
class ScSocialProfileResultCallback(val activity: ScSocialProfileActivity, val kind: Int)
    : ActivityResultCallback<ActivityResult>, DialogBuilder.OnButtonClickListener {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                // A result without an intent changes nothing.
                val data = result.data ?: return

                //选择本地图
                var hasLocalCover = false
                // intent_key0 holds a local image Uri. A missing or non-Uri value leads to the
                // built-in cover path below.
                val localAddress = data.getParcelableExtra<Parcelable>("intent_key0") as? Uri
                if (localAddress != null) {
                    hasLocalCover = true
                    // The Uri is opened a second time for EXIF because decoding uses up this
                    // stream, which is closed first.
                    val fileInputStream = activity.contentResolver.openInputStream(localAddress)
                    var selectBm = BitmapFactory.decodeStream(fileInputStream)
                    fileInputStream?.close()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        // 处理方向问题
                        val inputStream = activity.contentResolver.openInputStream(localAddress)
                        // If the EXIF data can't be read, the angle is taken as 0 and the bitmap
                        // stays as decoded.
                        val degree = try {
                            BitmapRotateUtil.getExifDegree(ExifInterface(inputStream!!))
                        } catch (e: IOException) {
                            e.printStackTrace()
                            0
                        } finally {
                            inputStream?.close()
                        }
                        // A non-zero EXIF angle rotates the bitmap by that angle before upload, so
                        // the uploaded image is turned to match.
                        if (degree != 0){
                            selectBm = BitmapRotateUtil.rotateBitmap(degree, selectBm)
                        }
                    }
                    val editTemp = selectBm

                    // The preview loads from the Uri rather than the decoded bitmap, so it appears
                    // before the upload finishes.
                    val imageView: ImageView = activity.findViewById(R.id.imageView_bg)
                    Glide.with(imageView).load(localAddress).into(imageView)

                    //压缩到1080宽并上传
                    val bitmaps = arrayOf(editTemp)
                    // Only the first URL is used because a single bitmap is sent. An empty list
                    // leaves the cover unchanged.
                    val onUploaded: (List<String>) -> Unit = { urls ->
                        urls.firstOrNull()?.let { activity.updateCover(it) }
                    }
                    // Keeps the screen awake while the upload runs.
                    activity.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                    // Each bitmap becomes a part named files with the filename photos0.jpeg,
                    // photos1.jpeg and so on. Each is shrunk to 1080 wide before it is compressed.
                    bitmaps.forEachIndexed { index, bitmap ->
                        builder.addFormDataPart(
                            "files", "photos$index.jpeg",
                            bitmap.downsampleBitmap(1080).compressToBytes()
                                .toRequestBody("multipart/form-data".toMediaTypeOrNull())
                        )
                    }
                    // The activity owns the request, and UploadSubscriber passes the returned URL
                    // list to onUploaded.
                    val request = SocoRequest.Builder<ScBaseResponse<List<String>>>()
                    request.owner = activity
                    request.withObservable(ApiClient.getInstance().uploadBatchFiles(builder.build()))
                    request.callback = UploadSubscriber(onUploaded, activity)
                    // The loading dialog can't be dismissed by touching outside it, so the user
                    // waits for the upload.
                    val loadingDialog = DialogFactory.showLoadingDialog(activity)
                    loadingDialog.setCanceledOnTouchOutside(false)
                    request.dialog = loadingDialog
                    request.showDialog = true
                    request.build().execute()
                }

                //选择自带图
                if (!hasLocalCover) {
                    val coverUrl = data.getStringExtra("intent_key1")
                    if (coverUrl != null){
                        // The cover is applied only when a cached drawable exists for this URL.
                        // Otherwise the result is ignored.
                        val cachedDrawable = ScCoverDetailActivity.getDefaultCover(coverUrl)
                        if (cachedDrawable != null){
                            val imageView: ImageView = activity.findViewById(R.id.imageView_bg)
                            imageView.setImageDrawable(cachedDrawable)
                            activity.updateCover(coverUrl)
                        }
                    }
                }
            }

            else -> {
                val data = result.data ?: return
                // intent_key0 carries edited posts, either a single post or a list. Each post is
                // replaced in both adapters so both tabs show the change.
                val dynamicPost = data.getSerializableExtra("intent_key0")
                if (dynamicPost != null){
                    if (dynamicPost is ScPostBean){
                        ScDiscoveryFragment.replacePost(activity.dynamicAdapter, dynamicPost)
                        ScDiscoveryFragment.replacePost(activity.loveAdapter, dynamicPost)
                    }else if (dynamicPost is ArrayList<*>){
                        // List items that are not posts are skipped.
                        for (post in dynamicPost){
                            if (post is ScPostBean){
                                ScDiscoveryFragment.replacePost(activity.dynamicAdapter, post)
                                ScDiscoveryFragment.replacePost(activity.loveAdapter, post)
                            }
                        }
                    }
                }

                // intent_key1 carries deleted posts in the same single-or-list form. Each one is
                // removed from both adapters.
                val dynamicPost2 = data.getSerializableExtra("intent_key1")
                if (dynamicPost2 != null){
                    if (dynamicPost2 is ScPostBean){
                        ScDiscoveryFragment.removePost(activity.dynamicAdapter, dynamicPost2)
                        ScDiscoveryFragment.removePost(activity.loveAdapter, dynamicPost2)
                    }else if (dynamicPost2 is ArrayList<*>){
                        for (post in dynamicPost2){
                            if (post is ScPostBean){
                                ScDiscoveryFragment.removePost(activity.dynamicAdapter, post)
                                ScDiscoveryFragment.removePost(activity.loveAdapter, post)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the profile's userId to the blacklist endpoint while the activity's loading dialog is
     * shown. ScBlackAddedCallback handles the response.
     */
    override fun onButtonClick(dialog: CocoaDialog, which: Int) {
        val request = createRequest<String>(activity)
        request.withObservable(socoApis().addToBlacklist(ScFollowBody(activity.userId)))
        request.applyDialog(activity.getLoadingDialog())
        request.withCallbacks(ScBlackAddedCallback)
        request.build().execute()
    }
}
