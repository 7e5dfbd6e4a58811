/*
 * Shows a just-captured photo or video handed over by Intent, and on "next" reads its date added,
 * album name and, for video, duration from the content provider to build an ScMediaBean. initView
 * reads the extras into the fields, and onClicked depends on them. If the returnResult flag is
 * set, the bean goes back to the caller as the result; otherwise it is wrapped in a one-item list
 * and forwarded to ScPostMoodActivity with the topic and source class. The screen finishes only
 * after a row has been read.
 */
package com.galnonex.galnonex33.social.activity

import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import com.bumptech.glide.Glide
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.activity.ScBaseActivity
import com.galnonex.galnonex33.social.bean.ScMediaBean
import com.galnonex.galnonex33.social.bean.ScTopicBean
import com.galnonex.galnonex33.social.ui.ScPlayerView
import com.galnonex.galnonex33.ui.ScPinchImageView
import java.io.Serializable

class ScShootResultActivity : ScBaseActivity() {
    lateinit var mediaUri: Uri
    lateinit var mediaType: ScMediaBean.Type
    var topic: ScTopicBean? = null
    var sourceClass: Class<*>? = null
    var returnResult = false

    override fun isFullScreen()= false

    override fun initView(){
        setClickListeners(R.id.textView_next,R.id.view_back)
        // The !! throws if the Uri extra is missing, so callers must always supply "intent_key0".
        mediaUri = intent?.getParcelableExtra<Uri>("intent_key0")!!
        // This is a plain cast, so an absent or wrong "intent_key1" throws here, while the safe
        // casts below just leave topic and sourceClass null.
        mediaType = intent?.getSerializableExtra("intent_key1") as ScMediaBean.Type
        // Comparing with true turns a null intent or missing extra into false.
        returnResult = intent?.getBooleanExtra("intent_key4",false)==true
        topic = intent?.getSerializableExtra("intent_key5") as? ScTopicBean
        sourceClass = intent?.getSerializableExtra("intent_from") as? Class<*>

        // Any type other than Image or Video leaves both views hidden.
        when(mediaType){
            ScMediaBean.Type.Image->{
                Glide.with(this).load(mediaUri).into(findViewById<ScPinchImageView>(R.id.imageView))
                findViewById<View>(R.id.imageView).visibility = View.VISIBLE
            }
            ScMediaBean.Type.Video->{
                findViewById<ScPlayerView>(R.id.playerView).setVideoUri(mediaUri)
                findViewById<ScPlayerView>(R.id.playerView).visibility = View.VISIBLE
            }
            else->{}
        }
    }

    override fun onClicked(v: View) {
        when(v.id){
            R.id.textView_next->{
                if (::mediaUri.isInitialized) {
                    // The projection must hold every column read below, because getColumnIndex
                    // returns -1 for a column that was not requested; only video rows ask for
                    // DURATION.
                    val projection = if (isVideo()) {
                        arrayOf(MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.DURATION)
                    } else {
                        arrayOf(MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
                    }

                    val cursor: Cursor? = contentResolver.query(mediaUri, projection, null, null, null)

                    cursor?.use {
                        // If the query finds no row, nothing is built and the screen stays open.
                        if (it.moveToFirst()) {
                            val dateAdded = it.getLong(it.getColumnIndex(if (isVideo()) MediaStore.Video.VideoColumns.DATE_ADDED else MediaStore.Images.ImageColumns.DATE_ADDED))
                            val bucketName = it.getString(it.getColumnIndex(if (isVideo()) MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME else MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME))
                            // Images get -1 as their duration.
                            val duration = if (isVideo()) it.getLong(it.getColumnIndex(MediaStore.Video.VideoColumns.DURATION)) else -1L

                            val mediaBean = ScMediaBean(mediaUri, dateAdded, bucketName, mediaType, duration)

                            // In the result path the bean is returned under "intent_key0" to the
                            // activity that started this one for a result.
                            if (returnResult){
                                setResult(RESULT_OK,Intent().putExtra("intent_key0", mediaBean as Serializable))
                            }else{
                                // ScPostMoodActivity is sent a list under "intent_key0", so the
                                // single bean is wrapped in a one-item list.
                                val arrayList = ArrayList<ScMediaBean>()
                                arrayList.add(mediaBean)
                                val intent = Intent(this, ScPostMoodActivity::class.java)
                                    .putExtra("intent_key0", arrayList)
                                    .putExtra("intent_key4", true)
                                if (topic!=null){
                                    intent.putExtra("intent_key5",topic!!)
                                }
                                if (sourceClass!=null){
                                    intent.putExtra("intent_from",sourceClass)
                                }
                                startActivity(intent)
                            }
                            // Both paths close this screen.
                            finish()
                        }
                    }
                }
            }
            R.id.view_back->{
                onBackPressed()
            }
            else->{}
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shoot_result
    }

    override fun getDefaultBarColor(): Int {
        return Color.BLACK
    }

    /**
     * The isInitialized check makes this return false, rather than throw, if it is called before
     * initView has set mediaType.
     */
    fun isVideo()= ::mediaType.isInitialized && mediaType == ScMediaBean.Type.Video
}
