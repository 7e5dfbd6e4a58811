/*
 * Mirrors the paging refresh state onto the fragment's swipe spinner: on while refresh is Loading,
 * off once it is NotLoading or Error.
 */
package com.galnonex.lib.fragment

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.viewbinding.ViewBinding

private class LoadStateCallback(
    private val fragment: SocoBasePagingFragment<Any, ViewBinding>
) : (CombinedLoadStates) -> Unit {
    override fun invoke(value: CombinedLoadStates) {
        if (value.refresh is LoadState.Loading) {
            fragment.binding.swipeRefreshLayout.setRefreshing(true)
        } else {
            fragment.binding.swipeRefreshLayout.setRefreshing(false)
        }
    }
}
