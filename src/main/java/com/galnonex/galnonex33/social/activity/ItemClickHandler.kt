/*
 * Item-click listener shared by several lists, where mode decides how the adapter and activity
 * arguments are cast and what a tap does. Modes 0 and 1 move the location picker's single
 * selection between rows: mode 0 for nearby Poi results and mode 1 for searched PoiInfo results,
 * which also carry coordinates. Mode 2 opens the post behind a message unless it is deleted or
 * offline. Any other mode opens a profile post through the activity's result launcher.
 */
package com.galnonex.galnonex33.social.activity

import android.content.Intent
import android.view.View
import com.baidu.location.Poi
import com.baidu.mapapi.search.core.PoiInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.social.bean.ScDynamicMsgBean
import com.galnonex.galnonex33.social.bean.ScPostBean

class ItemClickHandler(
    private val mode: Int,
    private val adapter: Any,
    private val activity: Any
): BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (mode) {
            0 -> {
                activity as ScChooseLocationActivity
                adapter as BaseQuickAdapter<Poi, BaseViewHolder>
                // Tapping the row that is already selected does nothing.
                if (activity.selectedPosition != position) {
                    val oldPosition = activity.selectedPosition
                    // A previous list row is redrawn to drop its check. -1 means the no-location
                    // row was checked, and its mark lives in a separate view that is hidden
                    // directly. Other negative values skip both steps.
                    if (oldPosition >= 0) {
                        adapter.notifyItemChanged(oldPosition + adapter.headerLayoutCount)
                    } else if (oldPosition == -1) {
                        activity.normalNoLocationView.findViewById<View>(R.id.imageView_selected)
                            .visibility = View.INVISIBLE
                    }
                    activity.selectedPosition = position
                    // Only the name is taken from the Poi; selectedLatLng is not touched in this
                    // mode.
                    activity.selectedAddress = adapter.data[position].name
                    adapter.notifyItemChanged(activity.selectedPosition + adapter.headerLayoutCount)
                    activity.updateOkButton()
                }
            }
            1 -> {
                activity as ScChooseLocationActivity
                adapter as BaseQuickAdapter<PoiInfo, BaseViewHolder>
                if (activity.selectedPosition != position) {
                    val oldPosition = activity.selectedPosition
                    if (oldPosition >= 0) {
                        adapter.notifyItemChanged(oldPosition + adapter.headerLayoutCount)
                    } else if (oldPosition == -1) {
                        // Same as mode 0, but the no-location row here belongs to the search list.
                        activity.searchNoLocationView.findViewById<View>(R.id.imageView_selected)
                            .visibility = View.INVISIBLE
                    }
                    activity.selectedPosition = position
                    activity.selectedAddress = adapter.data[position].name
                    // Unlike mode 0, the search result's coordinates are stored along with its
                    // name.
                    activity.selectedLatLng = adapter.data[position].location
                    adapter.notifyItemChanged(activity.selectedPosition + adapter.headerLayoutCount)
                    activity.updateOkButton()
                }
            }
            2 -> {
                activity as ScDynamicMsgActivity
                adapter as BaseQuickAdapter<ScDynamicMsgBean, BaseViewHolder>
                // getItem can return null, and the tap is then ignored.
                val dynamicMsgBean = adapter.getItem(position)
                dynamicMsgBean?.let {
                    // isDel 1 and type 6 only show a toast. Otherwise, contentType 3 opens the
                    // video pager and anything else opens the post detail page, with the message
                    // bean passed as intent_key0, which ScVideoDetailActivity reads back as a
                    // message bean.
                    if (dynamicMsgBean.isDel == 1) {
                        ViewUtils.showToastResource(R.string.post_deleted)
                    } else {
                        if (dynamicMsgBean.type == 6) {
                            ViewUtils.showToastResource(R.string.post_offline_illegal)
                        } else {
                            activity.startActivity(
                                Intent(view.context,
                                    when(dynamicMsgBean.contentType) {
                                        3 -> ScVideoDetailActivity::class.java
                                        else -> ScPostDetailActivity::class.java
                                    }
                                )
                                    .putExtra("intent_key0", dynamicMsgBean)
                            )
                        }
                    }
                }
            }
            else -> {
                activity as ScSocialProfileActivity
                adapter as BaseQuickAdapter<ScPostBean, BaseViewHolder>
                val item = adapter.getItem(position)
                item?.let {
                    // Launching through detailLauncher delivers the updated and added post
                    // lists set as the detail page's result. Type 3 opens the video pager.
                    activity.detailLauncher.launch(
                        Intent(view.context,
                        when(it.type) {
                            3 -> ScVideoDetailActivity::class.java
                            else -> ScPostDetailActivity::class.java
                            })
                            .putExtra("intent_key0", it)
                    )
                }
            }
        }
    }
}
