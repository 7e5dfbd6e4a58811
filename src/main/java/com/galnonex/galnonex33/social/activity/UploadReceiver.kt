/*
 * Reacts to four upload broadcasts by updating a status strip inside the view given to the
 * constructor. Start shows the strip, resets progress to zero, loads the media thumbnail and grows
 * the strip from 0 to dp58. Progress widens the bar in proportion to screen width, and error
 * empties the bar and shows a retry button. Complete hides the progress parts, shows the
 * completion text, shrinks the strip from dp58 to dp35 and posts a ViewTaskRunnable after three
 * seconds. Every lookup goes through findViewById on that one view, so it must contain each id
 * used here.
 */
package com.galnonex.galnonex33.social.activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.lib.utils.getDimensionPixelSize
import com.galnonex.lib.utils.getScreenWidth
import com.galnonex.lib.utils.getString
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.social.bean.ScMediaBean
import kotlin.math.min
import app.ui2.ViewTaskRunnable

class UploadReceiver(rootView: View?) : BroadcastReceiver() {

    /**
     * May be null, in which case every broadcast is ignored.
     */
    private val view: View? = rootView

    @SuppressLint("SetTextI18n")
    override fun onReceive(context: Context?, intent: Intent?) {
        if (view == null) {
            return
        }
        if (intent == null) {
            return
        }

        when (intent.action) {
            "ACTION_UPLOAD_START" -> {
                view.findViewById<View>(R.id.linearLayout_uploadStatus).visibility = View.VISIBLE
                view.findViewById<View>(R.id.view_progress).apply {
                    visibility = View.VISIBLE
                    // Width 0 clears any bar left from a previous upload before the new one
                    // starts.
                    layoutParams.width = 0
                    requestLayout()
                }
                view.findViewById<View>(R.id.view_progressBg).visibility = View.VISIBLE
                view.findViewById<View>(R.id.textView_complete).visibility = View.GONE
                view.findViewById<TextView>(R.id.textView_progress).text = "0%"
                view.findViewById<TextView>(R.id.textView_uploadStatus).text = getString(R.string.uploading)

                // Load item image
                val imageView = view.findViewById<ImageView>(com.example.overseagrapher.R.id.imageView)
                // The media arrives as a Parcelable ScMediaBean under intent_key0, and its uri is
                // what Glide loads.
                Glide.with(imageView).load(intent.getParcelableExtra<ScMediaBean>("intent_key0")?.uri).into(imageView)

                // Expand view height
                if (view.layoutParams.height == getDimensionPixelSize(R.dimen.dp58)) {
                    // If the strip is already at full height, for example when a second upload
                    // starts while it is open, the expand animation is skipped; the content above
                    // has already been reset.
                    return
                }
                ViewUtils.animateInt(
                    0,
                    getDimensionPixelSize(R.dimen.dp58),
                    200L,
                    LinearInterpolator(),
                    ViewHeightListener(view, 0),
                ).start()
            }

            "ACTION_UPLOAD_PROGRESS" -> {
                intent.getIntExtra("intent_key0", 0).let {
                    // Progress is clamped to at most 99, so this action never fills the bar, and a
                    // missing extra gives 0. For example, a screen width of 1080 px and progress
                    // 45 give 1080 * 45 / 100 = 486 px; progress 150 is cut to 99, giving 1069 px.
                    // Multiplying before dividing keeps integer precision.
                    val progress = min(intent.getIntExtra("intent_key0", 0), 99)

                    // Update progress
                    view.findViewById<View>(R.id.view_progress).apply {
                        layoutParams.width = getScreenWidth() * progress / 100
                        requestLayout()
                    }

                    // Update TextView
                    view.findViewById<TextView>(R.id.textView_progress).text = "$progress%"
                }
            }

            "ACTION_UPLOAD_ERROR" -> {
                view.findViewById<View>(R.id.view_progress).apply {
                    layoutParams.width = 0
                    requestLayout()
                }
                view.findViewById<TextView>(R.id.textView_uploadStatus).text = getString(R.string.upload_failed)
                view.findViewById<TextView>(R.id.textView_progress).text = "0%"
                view.findViewById<View>(R.id.textView_retry).apply {
                    visibility = View.VISIBLE
                    // The click handler receives this error broadcast's Intent, and the listener
                    // is replaced on each error.
                    setOnClickListener(ClickActionHandler(1, intent, this))
                }
            }

            "ACTION_UPLOAD_COMPLETE" -> {
                view.findViewById<View>(R.id.linearLayout_uploadStatus).visibility = View.GONE
                view.findViewById<View>(R.id.view_progress).visibility = View.GONE
                view.findViewById<View>(R.id.view_progressBg).visibility = View.GONE
                view.findViewById<View>(R.id.textView_complete).visibility = View.VISIBLE

                // Shrink view height
                ViewUtils.animateInt(
                    getDimensionPixelSize(R.dimen.dp58),
                    getDimensionPixelSize(R.dimen.dp35),
                    200L,
                    LinearInterpolator(),
                    ViewHeightListener(view, 1),
                ).start()
                // The delayed runnable is posted on the completion text view, with the whole strip
                // view passed to it.
                view.findViewById<View>(R.id.textView_complete)
                    .postDelayed(ViewTaskRunnable(view), 3000L)
            }

            else -> {}
        }
    }
}
