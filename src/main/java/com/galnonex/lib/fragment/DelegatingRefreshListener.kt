package com.galnonex.lib.fragment

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Kind and target are set together by the public constructors, so each cast in onRefresh matches.
 */
class DelegatingRefreshListener private constructor(
    private val kind: Int, private val target: Any
) : SwipeRefreshLayout.OnRefreshListener {

    constructor(fragment: SocoBaseListFragment<*>) : this(
        Kind.LIST_FRAGMENT, fragment
    )

    constructor(fragment: SocoBasePagingFragment<*, *>) : this(
        Kind.PAGING_FRAGMENT, fragment
    )

    private object Kind {
        /** Kind handles updating the [com.galnonex.lib.fragment.SocoBaseListFragment]  */
        const val LIST_FRAGMENT = 0

        /** Kind handles updating the [com.galnonex.lib.fragment.SocoBasePagingFragment]  */
        const val PAGING_FRAGMENT = 1
    }

    override fun onRefresh() {
        when (kind) {
            Kind.LIST_FRAGMENT -> {
                val listFragment = target as SocoBaseListFragment<*>
                // A swipe always reloads the list fragment from page 1.
                listFragment.page = 1
                listFragment.loadData(1)
            }

            Kind.PAGING_FRAGMENT -> {
                val pagingFragment = target as SocoBasePagingFragment<*, *>
                // The paging adapter reloads from its first page; the load-state listener turns
                // the spinner off again.
                pagingFragment.pagingAdapter?.refresh()
            }
        }
    }
}
