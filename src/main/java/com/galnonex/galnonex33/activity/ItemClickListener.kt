package com.galnonex.galnonex33.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galnonex.galnonex33.social.activity.ScTopicActivity
import com.galnonex.galnonex33.social.bean.ScFansListBean
import com.galnonex.galnonex33.social.bean.ScTopicBean
import com.galnonex.galnonex33.social.fragment.ScSelectFocusFragment

/**
 * Row taps of the pickers: the topic picker returns the tapped topic as its result
 * ("intent_key0") and closes; the followed-user picker hands the tapped user to its listener.
 */
class ItemClickListener private constructor(private val target: Any) : BaseQuickAdapter.OnItemClickListener {

    constructor(activity: ScTopicActivity) : this(activity as Any)
    constructor(fragment: ScSelectFocusFragment) : this(fragment as Any)

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position) ?: return
        when (val t = target) {
            is ScTopicActivity -> {
                t.setResult(Activity.RESULT_OK, Intent().putExtra("intent_key0", item as ScTopicBean))
                t.finish()
            }
            is ScSelectFocusFragment -> t.listener.onSelected(item as ScFansListBean)
        }
    }
}
