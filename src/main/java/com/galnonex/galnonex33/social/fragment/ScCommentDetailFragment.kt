/*
 * Shows a post's comments as a bottom-sheet dialog, reusing the ScPostDetailFragment screen. It
 * anchors the window to the bottom at full screen width and 80% of the display height. It also
 * hides the back and more icons, turns the top-right icon into a close button and shows a
 * comment-count title. The title is refreshed after initBottomBar, after bindPost and on each
 * updateCounts call. dismissListener is told of a dismissal only once setResultPost has run.
 */
package com.galnonex.galnonex33.social.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galnonex.lib.utils.ClickHandler
import com.galnonex.lib.utils.getAppContext
import com.galnonex.lib.utils.getScreenWidth
import com.galnonex.galnonex33.R

class ScCommentDetailFragment : ScPostDetailFragment() {

    var dismissListener: DialogInterface.OnDismissListener? = null
    var notifyDismiss = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NORMAL, R.style.BottomDialogFragment)
    }

    override fun onStart() {
        super.onStart()
        dialog?.let { dialog ->
            dialog.setCanceledOnTouchOutside(true)
            dialog.window?.let { window ->
                window.setGravity(Gravity.BOTTOM)
                val screenWidth = getScreenWidth()
                // For example, a display 2000 px tall gives a 1600 px window, and toInt drops any
                // fraction.
                val screenHeight = (getAppContext().resources.displayMetrics.heightPixels * 0.8).toInt()
                window.setLayout(screenWidth, screenHeight)
                window.navigationBarColor = Color.WHITE
            }
        }
    }

    override fun initBottomBar() {
        requireView().findViewById<ImageView>(R.id.imageView_back).visibility = View.INVISIBLE
        // The sheet has no share button; its top-right icon is the close button below.
        binding.imageViewMore.visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.imageView_topRight).let {
            it.setImageResource(R.drawable.icon_close_black)
            it.setOnClickListener(ClickHandler(this))
        }
        requireView().findViewById<View>(R.id.topDivider).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.textView_title).visibility = View.VISIBLE
        binding.root.setBackgroundResource(R.drawable.bg_white_solid_top_12_radius)
        updateTitleCount()
    }

    override fun bindPost() {
        super.bindPost()
        updateTitleCount()
    }

    override fun updateCounts() {
        updateTitleCount()
    }

    @SuppressLint("SetTextI18n")
    fun updateTitleCount() {
        // A missing post or count shows 0, so the title reads "0条评论".
        requireView().findViewById<TextView>(R.id.textView_title).text = "${post?.comment ?: 0}条评论"
    }

    override fun setResultPost() {
        super.setResultPost()
        // Once this is set, nothing here clears it, so every later dismissal is forwarded to
        // dismissListener.
        notifyDismiss = true
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (notifyDismiss)
            dismissListener?.onDismiss(dialog)
    }

    override fun onRefresh() {
        // Pull-to-refresh reloads only the comments, starting from page 1; the post itself is not
        // reloaded.
        loadComments(1)
    }
}
