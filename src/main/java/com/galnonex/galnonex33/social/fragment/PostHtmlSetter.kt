/*
 * Renders a type 1 post's content as HTML into a text view, loading inline images through the
 * fragment's HtmlImageGetter. Other post types leave the view untouched.
 */
package com.galnonex.galnonex33.social.fragment

import android.os.Build
import android.text.Html
import android.widget.TextView
import com.galnonex.galnonex33.social.bean.ScPostBean

internal class PostHtmlSetter(private val postBean: ScPostBean) : (TextView) -> Unit {
    override fun invoke(setView: TextView) {
        if (this.postBean.type == 1) {
            // API 24 and later use the fromHtml overload that takes flags. Older versions fall
            // back to the form without flags.
            if (Build.VERSION.SDK_INT >= 24) {
                val content = this.postBean.content
                setView.text = Html.fromHtml(content, 63, ScPostDetailFragment.HtmlImageGetter(setView), null)
                return
            }
            val content2 = this.postBean.content
            setView.text = Html.fromHtml(content2, ScPostDetailFragment.HtmlImageGetter(setView), null)
        }
    }
}
