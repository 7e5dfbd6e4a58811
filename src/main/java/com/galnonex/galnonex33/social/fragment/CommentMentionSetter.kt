/*
 * Turns @mentions in a comment's text into profile links. The comma-separated name and id lists
 * are paired by index, and each matched name gets a ProfileLinkSpan that carries the whole id list
 * and that index.
 */
package com.galnonex.galnonex33.social.fragment

import android.text.Spanned
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.galnonex33.social.bean.ScCommentBean
import java.util.regex.Pattern

// Makes the first free occurrence of every @mention in the comment clickable
internal class CommentMentionSetter(
    private val commentBean: ScCommentBean,
    private val fragment: ScPostDetailFragment,
    private val helper: BaseViewHolder
) : (TextView) -> Unit {
    override fun invoke(setView: TextView) {
        val atUserName = commentBean.atUserName
        val atUserId = commentBean.atUserId
        // When there is no mention data, the method returns without touching the view, so text set
        // elsewhere stays as it is.
        if (atUserName.isNullOrBlank() || atUserId == null) return
        val names = atUserName.split(",")
        val ids = atUserId.split(",")
        if (!names.isNotEmpty() || !ids.isNotEmpty()) return
        val content = commentBean.content
        val spannable = SpannableString(content)
        // Names or ids without a partner are ignored: with names "a,b" and ids "7", only "@a" can
        // get a link.
        val size = minOf(names.size, ids.size)
        var i = 0
        while (i < size) {
            // Quoting makes characters such as dots in a user name match literally instead of
            // acting as regex operators.
            val pattern = Pattern.compile("@" + Pattern.quote(names[i]))
            val matcher = pattern.matcher(content)
            while (true) {
                if (matcher.find()) {
                    // A match already covered by a ClickableSpan is skipped and the search moves
                    // on. For example, with names "ab,a", the "@a" inside an already linked "@ab"
                    // is passed over.
                    val spans = spannable.getSpans(matcher.start(), matcher.end(), ClickableSpan::class.java)
                    if (spans.isEmpty()) {
                        spannable.setSpan(
                            ProfileLinkSpan(fragment, helper, ids, i),
                            matcher.start(),
                            matcher.end(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        // The view's text is replaced only after a span is added, so a comment
                        // whose mentions never match keeps its current text. LinkMovementMethod is
                        // needed for span clicks to be delivered.
                        setView.text = spannable
                        setView.movementMethod = LinkMovementMethod.getInstance()
                        break
                    }
                } else break
            }
            i++
        }
    }
}
