package com.galnonex.galnonex33.social.fragment

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Load-more of a list: asks for the page after the last one loaded (the blacklist's
 * currentPage, the post detail's comment pageNum).
 */
class ScLoadMoreListener private constructor(private val target: Any) : BaseQuickAdapter.RequestLoadMoreListener {

    constructor(fragment: ScBlackListFragment) : this(fragment as Any)
    constructor(fragment: ScPostDetailFragment) : this(fragment as Any)

    override fun onLoadMoreRequested() {
        when (val t = target) {
            is ScBlackListFragment -> t.loadData(t.currentPage + 1)
            is ScPostDetailFragment -> t.loadComments(t.pageNum + 1)
        }
    }
}
