/*
 * Dispatches row taps for two lists by a type code set in the constructor: type 0 hands them to a
 * list activity, and any other value opens the tapped topic post. The fields swap roles between
 * constructors: owner is the activity or the topic adapter, and extra holds the other.
 */
package com.galnonex.galnonex33.activity

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galnonex.galnonex33.social.activity.ScPostDetailActivity
import com.galnonex.galnonex33.social.activity.ScVideoDetailActivity
import com.galnonex.galnonex33.activity.ScTopicDetailActivity.TopicAdapter

class ListItemClickListener : BaseQuickAdapter.OnItemClickListener {
    val type: Int
    val owner: Any
    val extra: Any

    constructor(activity: ScBaseListActivity, adapter: ListItemAdapter) {
        type = 0
        owner = activity
        extra = adapter
    }

    constructor(adapter: TopicAdapter, activity: ScTopicDetailActivity) {
        type = 1
        owner = adapter
        extra = activity
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        val source = owner
        when (type) {
            0 -> {
                val it = source as ScBaseListActivity
                val listAdapter = extra
                // Uses the adapter captured at construction, not the adapter argument.
                it.onItemChildClicked(listAdapter as ListItemAdapter, view, position)
            }

            else -> {
                val it = source as TopicAdapter
                val activity = extra as ScTopicDetailActivity
                // A null item launches nothing.
                val item = it.getItem(position)
                item?.let { post ->
                    // Type 3 posts are videos
                    val target = if (post.type == 3) ScVideoDetailActivity::class.java else ScPostDetailActivity::class.java
                    // Launching goes through the activity's launcher rather than startActivity,
                    // and the post travels under intent_key0.
                    activity.launcher.launch(
                        Intent(view.context, target)
                            .putExtra("intent_key0", post),
                    )
                }
            }
        }
    }
}
