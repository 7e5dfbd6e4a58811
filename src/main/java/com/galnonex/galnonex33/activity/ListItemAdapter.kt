package com.galnonex.galnonex33.activity

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The row adapter of ScBaseListActivity: each row is bound by the activity's convert.
 */
class ListItemAdapter(private val activity: ScBaseListActivity, @LayoutRes layoutRes: Int) :
    BaseQuickAdapter<Any, BaseViewHolder>(layoutRes) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        activity.convert(helper, item)
    }
}
