/*
 * Binds each dynamic message to one list row, filling the avatar, name, text, time and a picture.
 * The picture is either an error icon or a remote image. When the row's root view is a
 * SeSwipeLayout, the row also gets a delete button and touch, drag-start and long-press listeners,
 * all wired to the owning activity. Avatar taps are sent to the adapter's child-click listener.
 */
package com.galnonex.galnonex33.social.activity

import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.lib.utils.getPostTime
import com.galnonex.lib.utils.applyToView
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.activity.VehicleTouchListener
import com.galnonex.galnonex33.social.bean.ScDynamicMsgBean
import com.galnonex.galnonex33.util.loadImageUri
import com.galnonex.galnonex33.util.loadAvatar
import com.tubb.smrv.SeSwipeLayout
import kotlin.jvm.internal.Ref

class DynamicMsgAdapter(private val activity: ScDynamicMsgActivity): BaseQuickAdapter<ScDynamicMsgBean, BaseViewHolder>(R.layout.item_dynamic_msg) {

    override fun convert(helper: BaseViewHolder, item: ScDynamicMsgBean) {
        // Each setText returns the holder, so the avatar, name, content and formatted time are set
        // in one chain.
        val holder = helper.loadAvatar(R.id.imageView_avatar, item.userPic)
            .setText(R.id.textView_userName, item.userName)
            .setText(R.id.textView_detail, item.dynamicContent)
            .setText(R.id.textView_time, item.createTime.getPostTime())
        holder.applyToView<ImageView>(R.id.imageView_photo) {
            // A value of 1 for isDel shows the error placeholder instead of loading contentPic.
            // Otherwise the URL is the file host followed by contentPic.
            if (item.isDel == 1) {
                setImageResource(R.drawable.icon_photo_error)
            } else {
                helper.loadImageUri(this, Uri.parse(app.network.Hosts.INSTANCE.fileBaseUrl + item.contentPic))
            }
        }
        // Only swipeable rows get the delete button, drag and long-press handling
        (holder.addOnClickListener(R.id.imageView_avatar).itemView as? SeSwipeLayout)?.let {
            // The delete listener gets the row's data, holder and swipe layout, so it can act on
            // the exact row that was tapped.
            it.findViewById<View>(R.id.textView_delete).setOnClickListener(DynamicItemClickListener(activity, item, helper, it))
            // One flag object is passed to the touch, drag-start and long-click listeners, so all
            // three read and write the same value.
            val isIntercept = Ref.BooleanRef()
            it.setOnTouchListener(VehicleTouchListener(isIntercept))
            it.setOnStartDraggingListener(SocialActionHandler(it, isIntercept))
            it.setOnLongClickListener(DynamicLongClickListener(isIntercept, activity, item, helper))
        }
    }
}
