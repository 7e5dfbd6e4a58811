/*
 * Invoked with a nullable String, which it ignores, it removes one blocked user's row from the
 * blacklist fragment's adapter. If the list is then empty, it shows the no-blacklist empty view.
 */
package com.galnonex.galnonex33.social.fragment

import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.social.bean.ScBlackListBean
import com.galnonex.galnonex33.social.util.createEmptyView

/**
 * @Description: 取消黑名单回调函数
 */
class CancelBlackListCallback(
    private val fragment: ScBlackListFragment,
    private val item: ScBlackListBean
) :
    (String?) -> Unit {
    override fun invoke(it: String?) {
        // indexOf matches by the bean's equals. A row that is already gone gives -1, so a second
        // call removes nothing and only re-checks the empty state.
        val index = fragment.adapter.data.indexOf(item)
        if (index >= 0) {
            fragment.adapter.data.removeAt(index)
            fragment.adapter.notifyItemRemoved(index)
        }

        if (fragment.adapter.data.size == 0) {
            fragment.adapter.emptyView = createEmptyView(
                fragment.recyclerView.context, fragment.recyclerView,
                message = fragment.getString(R.string.no_black_list)
            )
        }
    }
}
