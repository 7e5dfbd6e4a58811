/*
 * Hands DiffUtil's two checks to the paging fragment: identity first, then content only for pairs
 * already judged to be the same item.
 */
package com.galnonex.lib.fragment

import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding

class ItemDiffCallback(
    private val fragment: SocoBasePagingFragment<Any, ViewBinding>
) : DiffUtil.ItemCallback<Any>() {
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return fragment.areContentsSame(oldItem, newItem)
    }

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return fragment.areItemsSame(oldItem, newItem)
    }
}
