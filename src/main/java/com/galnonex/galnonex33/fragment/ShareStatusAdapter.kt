/*
 * Binds share records to list rows and performs the cancel-share request for
 * ScShareVehicleHistoryFragment. Each row shows the shared user's name and the start and end
 * times, hiding the end-time line when updateTime is null or blank. cancelShare sends the device
 * and user to cancelCarShare with a loading dialog. On success it flags the home screen for
 * refresh, shows the returned message and reloads the fragment's list.
 */
package com.galnonex.galnonex33.fragment

import android.view.View
import com.branodex.cocoadialog.CocoaDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.lib.activity.ClickHandler
import com.galnonex.lib.utils.setViewGone
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.network.bean.ScShareStatusBean
import com.galnonex.galnonex33.util.createRequest
import com.galnonex.galnonex33.util.socoApis
import com.galnonex.galnonex33.util.withCallbacks
import app.dialog.DialogFactory

class ShareStatusAdapter(val fragment: ScShareVehicleHistoryFragment) :
    BaseQuickAdapter<ScShareStatusBean, BaseViewHolder>(R.layout.item_share_status) {

    override fun convert(helper: BaseViewHolder, item: ScShareStatusBean) {
        val holder = helper.setText(R.id.textView_account, item.shareUserName)
            .setText(R.id.textView_startTime, item.createTime)
            .setText(R.id.textView_endTime, item.updateTime)
        holder.setViewGone(R.id.linearLayout_endTime, item.updateTime.isNullOrBlank())
        // The stop-share button appears only for status 0; any other status hides it.
        holder.setViewGone(R.id.textView_stopShare, item.status != 0)
        helper.getView<View>(R.id.textView_stopShare).setOnClickListener(ClickHandler(fragment, item))
    }

    companion object {
        @JvmStatic
        fun cancelShare(fragment: ScShareVehicleHistoryFragment, view: View, item: ScShareStatusBean, it: CocoaDialog, index: Int) {
            val context = view.context
            val deviceNo = item.deviceNo
            val userId = item.shareUserId.toString()
            val apiCall = socoApis().cancelCarShare(deviceNo, userId)

            val builder = fragment.createRequest<String>()
            builder.applyDialog(DialogFactory.showLoadingDialog(context))
            builder.withObservable(apiCall)
            builder.withCallbacks({
                // success
                ScHomeFragment.setNeedRefresh(true)
                ViewUtils.showToastMessage(it)
                fragment.loadShareHistory()
            })
            builder.build().execute()

            // Closes the confirm dialog as soon as the request starts, without waiting for its
            // result.
            it.dismiss()
        }
    }
}
