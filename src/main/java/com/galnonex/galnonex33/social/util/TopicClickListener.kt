/*
 * Opens the topic detail screen for the post's topic, passing its topicId as a string under
 * "intent_key0" and starting it from the text view's context.
 */
package com.galnonex.galnonex33.social.util

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.galnonex.galnonex33.activity.ScTopicDetailActivity
import com.galnonex.galnonex33.social.bean.ScPostBean

class TopicClickListener(val textView: TextView, val postBean: ScPostBean) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        textView.context.startActivity(Intent(textView.context, ScTopicDetailActivity::class.java)
            .putExtra("intent_key0", postBean.topicId.toString()))
    }
}
