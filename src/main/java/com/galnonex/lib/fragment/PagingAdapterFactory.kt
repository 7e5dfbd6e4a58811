/*
 * Each call builds a new PagingAdapter for the fragment, paired with an ItemDiffCallback that
 * sends item comparisons back to the same fragment.
 */
package com.galnonex.lib.fragment

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding
import com.galnonex.lib.ui.SocoBindingViewHolder

class PagingAdapterFactory(
    private val fragment: SocoBasePagingFragment<Any, ViewBinding>
) : () -> PagingDataAdapter<Any, SocoBindingViewHolder<ViewBinding>> {
    override fun invoke(): PagingDataAdapter<Any, SocoBindingViewHolder<ViewBinding>> {
        val itemCallback: DiffUtil.ItemCallback<Any> = ItemDiffCallback(fragment)

        val pagingAdapter = PagingAdapter(fragment, itemCallback)
        return pagingAdapter
    }
}
