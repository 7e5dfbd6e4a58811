/*
 * Opens the tapped banner's URL by handing the item's bannerUrl to ScAdDialogFragment.openUrl;
 * positions for which the adapter returns no item are ignored.
 */
package com.galnonex.galnonex33.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

class BannerItemClickListener(private val adapter: BannerAdapter) :
    BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(structure: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position)
        if (item != null) {
            ScAdDialogFragment.openUrl(view.context, item.bannerUrl)
        }
    }
}
