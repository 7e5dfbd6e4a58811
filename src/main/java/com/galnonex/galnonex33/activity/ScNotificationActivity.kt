/*
 * Shows a fixed list of four message categories: fans, interactions, vehicles and notices. Tapping
 * a row opens that category's screen, and each row's detail line is filled from one server call.
 * initView builds the adapter and the four items, keeps them in lateinit fields and adds them in a
 * fixed order. requestData later writes into those same objects and refreshes positions 0 to 3, so
 * the two must stay in the same order. onResume clears system notifications and starts a request,
 * and pull-to-refresh repeats it.
 */
package com.galnonex.galnonex33.activity

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.lib.network.SocoRequest
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.network.body.ScUpdateUnreadBody
import com.galnonex.galnonex33.social.activity.ScDynamicMsgActivity
import com.galnonex.galnonex33.social.activity.ScFansFocusListActivity
import com.galnonex.galnonex33.util.createRequest
import com.galnonex.galnonex33.util.socoApis
import com.galnonex.galnonex33.util.withCallbacks
import app.network.ApiClient

class ScNotificationActivity : ScBaseActivity() {
    private lateinit var adapter: BaseQuickAdapter<NotificationItem, BaseViewHolder>
    override fun getLayoutId(): Int {
        return R.layout.activity_notification
    }

    override fun requiresLogin(): Boolean {
        return true
    }

    override fun initView() {
        adapter = object : BaseQuickAdapter<NotificationItem, BaseViewHolder>(R.layout.item_notification) {
            override fun convert(helper: BaseViewHolder, item: NotificationItem) {
                helper.setImageResource(R.id.imageView_icon, item.iconRes)
                    .setText(R.id.textView_title, item.title)
                    .setText(R.id.textView_detail, item.detail)
            }
        }
        // The listener looks the item up by position and runs that item's own onClick, so each
        // row's navigation is defined where the item is built, not here.
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            (quickAdapter.getItem(position) as NotificationItem).onClick.invoke()
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The constructor writes the detail straight into the backing field without going through
        // the setter, so this "" stays empty until the first successful response.
        fansMessage = NotificationItem(R.drawable.icon_message_fans, "粉丝", "") {
            openActivity(ScFansFocusListActivity::class.java)
        }
        interactMessage = NotificationItem(R.drawable.icon_message_interact, "互动消息", "") {
            openActivity(ScDynamicMsgActivity::class.java)
        }
        bikeMessage = NotificationItem(R.drawable.icon_message_bike, "车辆", "") {
            // Both the vehicle row and the notice row open ScMessageActivity; intent_key0 is 0
            // here and 1 for the notice row below.
            startActivity(Intent(this, ScMessageActivity::class.java).putExtra("intent_key0", 0))
        }
        notificationMessage = NotificationItem(R.drawable.icon_message_notification, "通知", "") {
            startActivity(Intent(this, ScMessageActivity::class.java).putExtra("intent_key0", 1))
        }
        // The order of these four calls fixes the positions 0 to 3 that notifyItemRangeChanged(0,
        // 4) in requestData relies on.
        adapter.addData(fansMessage)
        adapter.addData(interactMessage)
        adapter.addData(bikeMessage)
        adapter.addData(notificationMessage)
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeColors(ContextCompat.getColor(this, R.color.red_ff3b30))
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setProgressBackgroundColorSchemeColor(ContextCompat.getColor(this, R.color.grey_35353c))
        // A pull repeats the same request; onComplete clears the spinner whether the request
        // succeeded or not.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            requestData()
        }
    }

    private fun requestData() {
        val request = createRequest<com.galnonex.galnonex33.social.bean.ScLastDynamicMessageBean>(this)
        request.withObservable(socoApis().getLastDynamicMessage())
        // When the bean is null, the details keep their previous text and no unread-status update
        // is sent.
        request.withCallbacks(onSuccess = { bean ->
            if (bean != null) {
                fansMessage.detail = bean.lastFans
                interactMessage.detail = bean.lastDynamicMsg
                bikeMessage.detail = bean.lastCarWarn
                notificationMessage.detail = bean.lastUserNotice
                // By this point the setters have already replaced blank values with the
                // placeholder, so only the four rows need redrawing, starting at 0 with a count of
                // 4.
                adapter.notifyItemRangeChanged(0, 4)
                // Only after new previews are shown does this send a separate request with a
                // default ScUpdateUnreadBody; its result goes only to this activity as listener.
                val body = ScUpdateUnreadBody()
                val updateRequest = SocoRequest.Builder<String>()
                updateRequest.listener = this
                updateRequest.withObservable(ApiClient.getInstance().updateUnreadStatus(body))
                updateRequest.build().execute()
            }
        }, onComplete = {
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        })
        request.build().execute()
    }

    override fun onResume() {
        super.onResume()
        (this.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.cancelAll()
        // Setting isRefreshing from code does not fire the refresh listener, so requestData has to
        // be called explicitly right after.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
        requestData()
    }

    class NotificationItem(@DrawableRes val iconRes: Int,
                           val title: String,
                           detail: String?,
                           val onClick: () -> Unit) {
        /**
         * The setter stores a fixed placeholder whenever the value is null or blank, so "  "
         * becomes the placeholder while "hi" is kept as it is.
         */
        var detail: String? = detail
            set(value) {
                field = if (value.isNullOrBlank()) {
                    "暂无消息"
                }
                else {
                    value
                }
            }
    }

    /**
     * These are the same instances the adapter holds, so assigning detail on them changes what the
     * rows show once they are redrawn.
     */
    private lateinit var notificationMessage: NotificationItem
    private lateinit var bikeMessage: NotificationItem
    private lateinit var interactMessage: NotificationItem
    private lateinit var fansMessage: NotificationItem
}
