/*
 * Lets the signed-in user edit avatar, nickname, gender and signature and save them in one
 * request. initView fills the fields from SessionCache and fetches the signature from the server.
 * Nickname and signature are edited in other screens and come back through onActivityResult,
 * gender through a dialog, and the avatar through ImageCaptureHelper. The text in the views is
 * what gets saved: a new avatar bitmap is first uploaded as a file, and the returned path goes to
 * uploadProfile, which builds the body from the views. After a successful save,
 * ProfileSaveCallback copies avatar, gender and nickname into the cached user.
 */
package com.galnonex.galnonex33.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.network.ApiClient
import app.network.Hosts
import app.network.ResponseCallback
import com.bumptech.glide.Glide
import com.galnonex.lib.network.SocoRequest
import com.galnonex.lib.ui.DialogBuilder
import com.galnonex.lib.utils.ImageCaptureHelper
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.lib.utils.downsampleBitmap
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.network.ScBaseResponse
import com.galnonex.galnonex33.network.body.SeModifyProfileBody
import com.galnonex.galnonex33.social.activity.ScSignatureActivity
import com.galnonex.galnonex33.social.bean.ScSocialUserInfoBean
import com.galnonex.galnonex33.util.AppUtils
import com.galnonex.galnonex33.util.SessionCache
import app.dialog.DialogFactory
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.ByteArrayOutputStream

class ScProfileActivity : ScBaseActivity() {

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }

    /**
     * Set in initView; onActivityResult reads its request codes, so it must be assigned before any
     * result arrives.
     */
    lateinit var imagePicker: ImageCaptureHelper
    /**
     * Holds a newly picked avatar, already downsampled; while it is null, saving reuses the cached
     * avatar path and uploads nothing.
     */
    var avatarBitmap: Bitmap? = null

    /**
     * The camera permission is needed because the avatar can be taken with imagePicker.takePhoto.
     */
    override fun getPermissions(): Array<String> {
        return arrayOf(
            Manifest.permission.CAMERA
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_profile
    }

    override fun initView() {
        imagePicker = ImageCaptureHelper(this)
        setClickListeners(
            R.id.linearLayout_avatar,
            R.id.linearLayout_nickname,
            R.id.linearLayout_gender,
            R.id.textView_save,
            R.id.linearLayout_signature
        )

        // userAvatar is a path relative to Hosts.INSTANCE.fileBaseUrl. With no user or an empty path
        // the default avatar is shown.
        val avatarView = findViewById<ImageView>(R.id.imageView_avatar)
        if (avatarView != null) {
            if (SessionCache.user != null) {
                if (!TextUtils.isEmpty(SessionCache.user!!.userAvatar)) {
                    Glide.with(avatarView).load(Hosts.INSTANCE.fileBaseUrl + SessionCache.user!!.userAvatar).into(avatarView)
                } else {
                    Glide.with(avatarView).load(R.drawable.icon_default_avatar).into(avatarView)
                }
            } else {
                Glide.with(avatarView).load(R.drawable.icon_default_avatar).into(avatarView)
            }
        }
        findViewById<TextView>(R.id.textView_phone).text = SessionCache.user?.phone ?: ""
        findViewById<TextView>(R.id.textView_nickname).text = SessionCache.user?.userName ?: ""
        // Any sex value other than 1 is shown as female, and uploadProfile will later save it as
        // 2.
        findViewById<TextView>(R.id.textView_gender).text = SessionCache.user?.let {
            AppUtils.getString(if (it.sex == 1) R.string.male else R.string.female)
        } ?: ""

        // Only the signature comes from the server; with no cached user the field keeps its layout
        // text.
        SessionCache.user?.let {
            SocoRequest.Builder<ScBaseResponse<ScSocialUserInfoBean>>()
                .apply { listener = this@ScProfileActivity }
                .withObservable(ApiClient.createRepairService().getUserInfo(it.userId))
                .apply { callback = SignatureCallback(this@ScProfileActivity) }
                .build()
                .execute()
        }
    }

    /**
     * Reads every field back from the views rather than from SessionCache, so what the screen
     * shows is what gets sent. userAvatar is either the path returned by the upload or the cached
     * path when no new image was chosen.
     */
    fun uploadProfile(userAvatar: String?) {
        val modifyProfileBody = SeModifyProfileBody()
        // Gender is matched by its displayed text: the male string gives 1, and anything else,
        // including an empty field, gives 2.
        modifyProfileBody.sex = if (findViewById<TextView>(R.id.textView_gender).text.toString() == AppUtils.getString(R.string.male)) 1 else 2
        modifyProfileBody.userName = findViewById<TextView>(R.id.textView_nickname).text.toString()
        modifyProfileBody.userAvatar = userAvatar
        modifyProfileBody.userDesc = findViewById<TextView>(R.id.textView_signature).text.toString()

        SocoRequest.Builder<ScBaseResponse<String>>()
            .apply { listener = this@ScProfileActivity }
            .withObservable(ApiClient.createRepairService().modifyProfile(modifyProfileBody))
            .apply { callback = ProfileSaveCallback(userAvatar, this@ScProfileActivity) }
            .applyDialog(DialogFactory.showLoadingDialog(this))
            .build()
            .execute()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, such as a cancelled picker or editor, leave every field
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == imagePicker.captureRequestCode || requestCode == imagePicker.pickRequestCode) {
                // Camera and album results both go through the picker; a null bitmap leaves the
                // current avatar as it was.
                imagePicker.onActivityResult(requestCode, resultCode, data)?.let { bitmap ->
                    avatarBitmap = bitmap.downsampleBitmap(512)
                    // The bitmap is shown at once, but nothing is uploaded until save is clicked.
                    findViewById<ImageView>(R.id.imageView_avatar).setImageBitmap(avatarBitmap)
                }
            } else if (requestCode == 2) {
                data?.let {
                    // Request code 2 pairs with the ScNicknameActivity launch, and the edited text
                    // returns under the same intent_key0 extra that carried it out.
                    findViewById<TextView>(R.id.textView_nickname).text = it.getStringExtra("intent_key0")
                }
            } else if (requestCode == 3) {
                data?.let {
                    // Code 3 pairs with ScSignatureActivity in the same way.
                    findViewById<TextView>(R.id.textView_signature).text = it.getStringExtra("intent_key0")
                }
            }
        }
    }

    override fun onClicked(v: View) {
        when (v.id) {
            R.id.linearLayout_avatar -> {
                // Each editing action first checks SessionCache.isLoggedOut and hands off to
                // AppUtils.logout instead of opening an editor.
                if (SessionCache.isLoggedOut) {
                    AppUtils.logout(this)
                    return
                }
                val primary = AppUtils.getString(R.string.take_a_photo)
                val secondary = AppUtils.getString(R.string.pick_from_album)
                // The chosen item is matched by its label, so the two labels must differ for each
                // to reach its own action.
                DialogFactory.showBottomSheetDefault(
                    this,
                    { _, item ->
                        when (item) {
                            primary -> imagePicker.takePhoto()
                            secondary -> imagePicker.pickImage()
                        }
                    },
                    primary,
                    secondary
                ).show()
            }
            R.id.linearLayout_gender -> {
                if (SessionCache.isLoggedOut) {
                    AppUtils.logout(this)
                    return
                }
                val dialogBuilder = DialogBuilder(this)
                dialogBuilder.layoutId = R.layout.dialog_gender
                // The dialog is three quarters of the screen width; for example, 1080 px gives 810
                // px.
                dialogBuilder.width = resources.displayMetrics.widthPixels * 3 / 4
                dialogBuilder.gravity = Gravity.CENTER
                // The set is cleared first so it holds just these three ids.
                dialogBuilder.clickableIds.clear()
                dialogBuilder.clickableIds.addAll(
                    listOf(
                        R.id.imageView_male,
                        R.id.imageView_female,
                        R.id.imageView_close
                    )
                )
                dialogBuilder.clickListener = DialogBuilder.OnButtonClickListener { dialog, clickedId ->
                    if (dialog != null) {
                        when (clickedId) {
                            R.id.imageView_male -> {
                                // Picking a gender only changes the displayed text; it is saved
                                // with the other fields on save.
                                findViewById<TextView>(R.id.textView_gender).text = getString(R.string.male)
                                dialog.dismiss()
                            }
                            R.id.imageView_female -> {
                                findViewById<TextView>(R.id.textView_gender).text = getString(R.string.female)
                                dialog.dismiss()
                            }
                            R.id.imageView_close -> {
                                dialog.dismiss()
                            }
                        }
                    }
                }
                val dialog = dialogBuilder.create()
                dialog.show()
            }
            R.id.linearLayout_nickname -> {
                if (SessionCache.isLoggedOut) {
                    AppUtils.logout(this)
                    return
                }
                // The current text is passed in so the editor starts from it; the result comes
                // back with request code 2.
                startActivityForResult(Intent(this, ScNicknameActivity::class.java)
                    .putExtra("intent_key0", findViewById<TextView>(R.id.textView_nickname).text.toString()), 2)
            }
            R.id.linearLayout_signature -> {
                if (SessionCache.isLoggedOut) {
                    AppUtils.logout(this)
                    return
                }
                startActivityForResult(Intent(this, ScSignatureActivity::class.java)
                    .putExtra("intent_key0", findViewById<TextView>(R.id.textView_signature).text.toString()), 3)
            }
            R.id.textView_save -> {
                if (SessionCache.isLoggedOut) {
                    AppUtils.logout(this)
                    return
                }
                if (null != avatarBitmap) {
                    // The bitmap is encoded as full-quality PNG and sent as a multipart form with
                    // a file part named avatar and a path part IMAGE_HEAD_PORTRAIT.
                    val baos = ByteArrayOutputStream()
                    avatarBitmap!!.compress(Bitmap.CompressFormat.PNG, 100, baos)
                    val bytes = baos.toByteArray()
                    val builder: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                    builder.addFormDataPart("file", "avatar", RequestBody.create("multipart/form-data".toMediaTypeOrNull(), bytes))
                    builder.addFormDataPart("path", "IMAGE_HEAD_PORTRAIT")
                    val parts = builder.build().parts
                    SocoRequest.Builder<ScBaseResponse<String>>()
                        .apply { listener = this@ScProfileActivity }
                        .withObservable(ApiClient.createRepairService().uploadFile(parts))
                        .apply {
                            callback = object : ResponseCallback<String?>() {
                                override fun onSuccess(data: String?) {
                                    // The upload's returned string becomes the new avatar path;
                                    // the profile request is sent only from this onSuccess, so it
                                    // always follows a completed upload.
                                    uploadProfile(data)
                                }
                            }
                        }
                        .applyDialog(loadingDialog)
                        .build()
                        .execute()
                } else {
                    // Without a new image, the cached avatar path is sent again, or an empty
                    // string when no user is cached.
                    uploadProfile(SessionCache.user?.userAvatar ?: "")
                }
            }
        }
    }
    /**
     * Fills the signature from the user info response; a null body gives an empty field.
     */
    class SignatureCallback(private val activity: ScProfileActivity) : ResponseCallback<ScSocialUserInfoBean?>() {
        override fun onSuccess(data: ScSocialUserInfoBean?) {
            activity.findViewById<TextView>(R.id.textView_signature).text = data?.userDesc ?: ""
        }
    }

    /**
     * avatarUrl is the same value passed to uploadProfile. Gender and nickname are read from the
     * views when the response arrives, using the same male-text rule as uploadProfile.
     */
    class ProfileSaveCallback(private val avatarUrl: String?, private val activity: ScProfileActivity) : ResponseCallback<String?>() {
        override fun onSuccess(data: String?) {
            ViewUtils.showToastResource(R.string.save_success)
            SessionCache.user?.apply {
                userAvatar = avatarUrl!!
                sex = if ((activity.findViewById<TextView>(R.id.textView_gender).text.toString() == AppUtils.getString(R.string.male))) 1 else 2
                userName = activity.findViewById<TextView>(R.id.textView_nickname).text.toString()
            }
        }
    }

}
