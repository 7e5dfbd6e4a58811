package com.galnonex.galnonex33.activity

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.network.ApiClient
import com.galnonex.galnonex33.social.body.ScCommentBody
import com.galnonex.galnonex33.social.fragment.CommentSubmitCallback
import com.galnonex.galnonex33.social.fragment.ScPostDetailFragment
import com.galnonex.galnonex33.util.AppUtils
import com.galnonex.galnonex33.util.SessionCache
import com.galnonex.galnonex33.util.createRequest
import com.galnonex.lib.utils.ViewUtils

/**
 * The keyboard's action key (search / send) of an input field: the country-code and service-point
 * searches filter their lists; on the post detail page it posts the typed comment (a reply when a
 * comment was picked, with the @-mentions of the text).
 */
class EditorActionListener private constructor(private val target: Any) : TextView.OnEditorActionListener {

    constructor(activity: ScSelectCountryActivity) : this(activity as Any)
    constructor(activity: ScServicePointActivity) : this(activity as Any)
    constructor(fragment: ScPostDetailFragment) : this(fragment as Any)

    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // The action key (any IME action) or a hardware Enter press; the Enter release is consumed
        // as well so it does not type a newline.
        val isEnter = event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
        if (actionId == EditorInfo.IME_NULL && !isEnter) return false
        if (isEnter && event!!.action != KeyEvent.ACTION_DOWN) return true
        when (val t = target) {
            is ScSelectCountryActivity -> {
                t.filterCountries(view.text.toString().trim())
                ViewUtils.hideKeyboard(view)
            }
            is ScServicePointActivity -> {
                t.filterStations()
                ViewUtils.hideKeyboard(view)
            }
            is ScPostDetailFragment -> sendComment(t, view)
        }
        return true
    }

    private fun sendComment(fragment: ScPostDetailFragment, view: TextView) {
        val text = view.text.toString().trim()
        if (text.isEmpty()) return
        if (AppUtils.checkLogin(view.context)) return
        val post = fragment.post ?: return
        // The parent comment of a reply, and the comment (or reply) being answered.
        val parent = fragment.selectedComment
        val answered = fragment.replyTarget ?: parent
        val user = SessionCache.user
        // Mentions still in the text, as two comma-separated lists in the same order.
        val mentions = fragment.mentionSpans
        val body = ScCommentBody(
            commentId = parent?.commentId,
            contentId = post.contentId,
            userName = user?.userName,
            userPic = user?.userAvatar,
            content = text,
            replyUserId = answered?.userId,
            replyUserName = answered?.userName,
            replyUserPic = answered?.userPic,
            replyCommentId = answered?.commentId,
            atUserId = if (mentions.isEmpty()) null else mentions.joinToString(",") { it.userId.toString() },
            atUserName = if (mentions.isEmpty()) null else mentions.joinToString(",") { it.userName },
        )
        val builder = fragment.createRequest()
        builder.withObservable(ApiClient.getInstance().saveComment(body))
        builder.callback = CommentSubmitCallback(fragment)
        builder.build().execute()
    }
}
