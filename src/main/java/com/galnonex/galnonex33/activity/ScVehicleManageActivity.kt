/*
 * Manages the user's bound vehicles: current bindings appear as cards in a ViewPager2 and past
 * bindings in a RecyclerView. Each list comes from a paged request for page 1 with page size
 * Int.MAX_VALUE, so all entries arrive in one response and replace the adapter's data. onResume
 * reloads both lists, and an OK activity result also refreshes the user and device kept in
 * SessionCache. When the bound list comes back empty, the activity opens the QR scan screen and
 * finishes. toggleTopPanel, also reached from the back button, animates between the expanded and
 * collapsed layouts and keeps isExpanded, the swipe hint and the running animator in step.
 */
package com.galnonex.galnonex33.activity

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.overseagrapher.R as OverseaR
import com.galnonex.lib.network.SocoRequest
import com.galnonex.lib.ui.MarginAnimationUpdater
import com.galnonex.lib.utils.AppInfo
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.lib.utils.setViewGone
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.network.bean.ScPageBean
import com.galnonex.galnonex33.network.bean.SeBindListBean
import com.galnonex.galnonex33.network.bean.SeGetBean
import com.galnonex.galnonex33.network.body.ScPageBody
import com.galnonex.galnonex33.ui.ScTitleBar
import com.galnonex.galnonex33.util.AppUtils
import com.galnonex.galnonex33.util.SessionCache
import app.network.ApiClient
import app.network.Hosts
import app.network.ResponseCallback
import java.io.IOException
import java.text.MessageFormat

class ScVehicleManageActivity : ScBaseActivity() {
    lateinit var historyLayout: LinearLayout
    lateinit var historyContainer: LinearLayout
    lateinit var topLayout: LinearLayout
    lateinit var rootLayout: RelativeLayout
    lateinit var viewPagerContainer: RelativeLayout
    lateinit var titleBar: ScTitleBar
    /**
     * The pixel sizes below start at zero and get their values from dp conversions in initView.
     */
    var extraOffset = 0
    var maxSwipeHeight = 0
    var minSwipeHeight = 0
    var cardPeekHeight = 0
    var swipeOffset = 0
    /**
     * True after toggleTopPanel has expanded the panel, which fades topLayout out. In that state
     * the back button collapses the panel instead of leaving the screen.
     */
    var isExpanded = false
    /**
     * Holds the most recent panel animator so the next toggle can cancel it while it still runs.
     */
    var expandAnimator: ValueAnimator? = null
    lateinit var vehicleAdapter: BaseQuickAdapter<SeBindListBean, BaseViewHolder>
    lateinit var bindHistoryAdapter: BaseQuickAdapter<SeBindListBean, BaseViewHolder>

    /**
     * Builds both adapters, configures the pager and list, and schedules the first load of bound
     * vehicles.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        // Converted once here, so later code works in pixels for this device's density.
        maxSwipeHeight = ViewUtils.dpToPx(AppInfo.application, 80f)
        minSwipeHeight = ViewUtils.dpToPx(AppInfo.application, 60f)
        cardPeekHeight = ViewUtils.dpToPx(AppInfo.application, 25f)
        swipeOffset = ViewUtils.dpToPx(AppInfo.application, 20f)
        // Registers the scan icon, whose taps arrive in onClicked.
        setClickListeners(R.id.imageView_scan)
        titleBar = findViewById(R.id.titleBar)
        historyLayout = findViewById(R.id.linearLayout_history)
        historyContainer = findViewById(R.id.linearLayout_historyContainer)
        rootLayout = findViewById(R.id.relativeLayout_root)
        topLayout = findViewById(R.id.linearLayout_top)
        viewPagerContainer = findViewById(R.id.relativeLayout_viewPagerContainer)
        // Each card shows share usage out of 5 and the bind time, and registers three child ids
        // that are handled by the adapter-level child click listener below.
        vehicleAdapter = object : BaseQuickAdapter<SeBindListBean, BaseViewHolder>(R.layout.item_vehicle_manage) {
            override fun convert(viewHolder: BaseViewHolder, bindListBean: SeBindListBean) {
                viewHolder.setText(R.id.textView_vehicle, bindListBean.carModelName)
                        .setText(R.id.textView_num, bindListBean.carFrameNumber)
                        .setText(R.id.textView_imei, bindListBean.deviceNo)
                        .setText(R.id.textView_count, "已共享账号(" + bindListBean.shareNum + "/5)")
                        .setText(R.id.textView_connectedTime, AppUtils.createDateFormat().format(AppUtils.parseDate(bindListBean.bindTime)))
                        .addOnClickListener(R.id.textView_changeECU, R.id.textView_setAsCurrent, R.id.textView_disconnect)
                // Hides the share section when the vehicle is shared with no accounts.
                viewHolder.setViewGone(R.id.linearLayout_share, bindListBean.shareNum == 0)
                val imageView = viewHolder.getView<ImageView>(OverseaR.id.imageView)
                // The image URL is the file host base URL followed directly by the bean's relative
                // imgUrl.
                Glide.with(imageView).load(Hosts.INSTANCE.fileBaseUrl + bindListBean.imgUrl).into(imageView)
                // A state of 1 marks the current vehicle, so its "set as current" button is hidden
                // and it gets the lighter background.
                viewHolder.getView<View>(R.id.textView_setAsCurrent).visibility = if (bindListBean.state == 1) View.GONE else View.VISIBLE
                viewHolder.itemView.setBackgroundResource(if (bindListBean.state == 1) R.drawable.bg_grey_3d3d48_solid_12_radius else R.drawable.bg_grey_2c2c34_solid_12_radius)
                viewHolder.getView<View>(R.id.textView_shareVehicle).setOnClickListener(VehicleItemClickListener(this@ScVehicleManageActivity, bindListBean))
                val numTextView = viewHolder.getView<TextView>(R.id.textView_count)
                // The share count is tappable and green only when at least one account shares the
                // vehicle. Otherwise the listener and clickability are removed, because a recycled
                // holder may still carry them from an earlier bean.
                if (bindListBean.shareNum > 0) {
                    numTextView.setTextColor(ContextCompat.getColor(this@ScVehicleManageActivity, R.color.green_58B572))
                    numTextView.setOnClickListener(VehicleItemClickListener(bindListBean, this@ScVehicleManageActivity))
                } else {
                    numTextView.setTextColor(ContextCompat.getColor(this@ScVehicleManageActivity, R.color.grey_666666))
                    numTextView.setOnClickListener(null)
                    numTextView.setClickable(false)
                }
            }
        }
        // Receives clicks only for the three ids registered with addOnClickListener in convert.
        // Change ECU, set as current and unbind are handled by the shared dispatcher's kind 20.
        vehicleAdapter.setOnItemChildClickListener(androidx.camera.core.impl.h_2(this))
        // Leaves a 15dp gap between adjacent cards.
        val transformer = CompositePageTransformer()
        transformer.addTransformer(MarginPageTransformer(ViewUtils.dpToPx(this@ScVehicleManageActivity, 15f)))
        findViewById<ViewPager2>(R.id.viewPager).setPageTransformer(transformer)
        // Keeps one page on each side of the visible card laid out.
        findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = 1
        findViewById<ViewPager2>(R.id.viewPager).adapter = vehicleAdapter
        // onPageScrolled fires many times during a swipe. updateCarCount depends only on the item
        // count, so repeated calls give the same text.
        findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                updateCarCount()
            }
        })
        // History rows show the same vehicle details plus the bind time. Each row's bind button
        // gets a listener built with that row's bean and holder.
        bindHistoryAdapter = object : BaseQuickAdapter<SeBindListBean, BaseViewHolder>(R.layout.item_bind_history) {
            override fun convert(viewHolder: BaseViewHolder, bindListBean: SeBindListBean) {
                viewHolder.setText(R.id.textView_vehicle, bindListBean.carModelName)
                        .setText(R.id.textView_num, bindListBean.carFrameNumber)
                        .setText(R.id.textView_imei, bindListBean.deviceNo)
                        .setText(R.id.textView_time, AppUtils.createDateFormat().format(AppUtils.parseDate(bindListBean.bindTime)))
                viewHolder.getView<View>(R.id.textView_bind).setOnClickListener(ClickActionListener(this@ScVehicleManageActivity, bindListBean, viewHolder))
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this@ScVehicleManageActivity)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = bindHistoryAdapter
        // Inflated against the RecyclerView for layout params without being attached. The adapter
        // shows it while the history list is empty.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty_view, findViewById<RecyclerView>(R.id.recyclerView), false)
        emptyView.findViewById<TextView>(R.id.textView_detail).setText(R.string.no_more_history)
        bindHistoryAdapter!!.setEmptyView(emptyView)
        // Posting delays the first load until the message queue reaches it, after the current
        // setup has finished.
        historyLayout.post { loadBoundVehicles() }
        // Touches on the swipe strip go to VehicleTouchListener, which gets this activity.
        findViewById<LinearLayout>(R.id.linearLayout_swipe).setOnTouchListener(VehicleTouchListener(this))
    }

    /**
     * Loads all past bindings with no loading dialog. A null response leaves the list and header
     * unchanged.
     */
    fun loadBindHistory() {
        val requestBody = ScPageBody()
        requestBody.setPageNum(1)
        requestBody.setPageSize(Int.MAX_VALUE)
        val builder = SocoRequest.Builder<ScPageBean<SeBindListBean>>()
        builder.owner = this
        builder.withObservable(ApiClient.getInstance().getBindHistoryPage(requestBody))
        builder.callback = object : ResponseCallback<ScPageBean<SeBindListBean>>() {
            override fun onSuccess(requestServlet: ScPageBean<SeBindListBean>?) {
                if (requestServlet != null) {
                    bindHistoryAdapter.setNewData(requestServlet.list)
                    // The header shows the count only when there is history. With 0 items it reads
                    // just the bind-history title; with 3 items it reads the title followed by
                    // "(3)".
                    findViewById<TextView>(R.id.textView_history).text = MessageFormat.format(if (bindHistoryAdapter!!.data.size == 0) "{0}" else "{0} ({1})", AppUtils.getString(R.string.bind_history), bindHistoryAdapter!!.data.size)
                }
            }
        }
        val request = builder.build()
        request.execute()
    }

    /**
     * Shows the loading dialog while fetching current bindings. A null response changes nothing.
     */
    fun loadBoundVehicles() {
        val requestBody = ScPageBody()
        requestBody.setPageNum(1)
        requestBody.setPageSize(Int.MAX_VALUE)
        val builder = SocoRequest.Builder<ScPageBean<SeBindListBean>>()
        builder.owner = this
        builder.withLoadingDialog(loadingDialog)
        builder.withObservable(ApiClient.getInstance().getBindPage(requestBody))
        builder.callback = object : ResponseCallback<ScPageBean<SeBindListBean>>() {
            override fun onSuccess(requestServlet: ScPageBean<SeBindListBean>?) {
                if (requestServlet != null) {
                    if (requestServlet.list!!.size == 0) {
                        // With no bound vehicles this screen has nothing to show, so it moves to
                        // the scanner and finishes. Here intent_key3 carries ScHomeActivity's
                        // class, whereas onClicked passes this activity's class under the same
                        // key.
                        startActivity(Intent(this@ScVehicleManageActivity, ScScanQRActivity::class.java).putExtra("intent_key3", ScHomeActivity::class.java))
                        finish()
                    } else {
                        vehicleAdapter.setNewData(requestServlet.list)
                        // Refreshes the "(n/8)" counter at once, because no page scroll may follow
                        // a data change.
                        updateCarCount()
                    }
                }
            }
        }
        val request = builder.build()
        request.execute()
    }

    /**
     * Any request code with RESULT_OK reloads both lists and the cached user and device. Other
     * result codes change nothing.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            loadBoundVehicles()
            loadBindHistory()
            loadDeviceInfo()
        }
    }

    override fun requiresLogin(): Boolean {
        return true
    }

    /**
     * When the panel is expanded, back collapses it first, and only a second back press runs the
     * default handling.
     */
    override fun onBackPressed() {
        if (isExpanded) {
            toggleTopPanel()
        } else {
            super.onBackPressed()
        }
    }

    override fun getLayoutId() = R.layout.activity_vehicle_manage

    /**
     * Only the scan icon is handled. It opens the scanner and passes this activity's class under
     * intent_key3.
     */
    override fun onClicked(view: View) {
        if (view.id == R.id.imageView_scan) {
            val bundle = Bundle()
            bundle.putSerializable("intent_key3", ScVehicleManageActivity::class.java)
            openActivityWithExtras(ScScanQRActivity::class.java, bundle)
        }
    }

    /**
     * Reloads both lists each time the screen returns to the foreground.
     */
    public override fun onResume() {
        super.onResume()
        loadBoundVehicles()
        loadBindHistory()
    }

    /**
     * Fetches the current user and device. VehicleInfoCallback stores them in SessionCache or
     * shows an error toast.
     */
    fun loadDeviceInfo() {
        val builder = SocoRequest.Builder<SeGetBean>()
        builder.owner = this
        builder.withObservable(ApiClient.getInstance().get())
        builder.callback = VehicleInfoCallback()
        val request = builder.build()
        request.execute()
    }

    /**
     * With 3 bound vehicles the label reads "(3)" followed by "/8". INVISIBLE keeps the label's
     * space in the layout when the list is empty.
     */
    fun updateCarCount() {
        val textView = findViewById<TextView>(R.id.textView_carCount)
        if (vehicleAdapter.itemCount == 0) {
            textView.visibility = View.INVISIBLE
            return
        }
        textView.visibility = View.VISIBLE
        textView.text = MessageFormat.format("({0}/8)", vehicleAdapter.itemCount)
    }

    /**
     * 切换顶部区域展开/收起状态
     */
    fun toggleTopPanel() {
        // The state is read before it flips: true means the panel is expanded and this call
        // collapses it.
        val isClose = isExpanded
        // Expanding animates 0 to 100 and collapsing animates 100 to 0. MarginAnimationUpdater
        // receives every value.
        val fromHeight = (if (isClose) 0 else 100)
        val toHeight = (if (isClose) 100 else 0)

        //取消上一个动画
        if (expandAnimator != null) {
            // Cancelling a running animator stops two animators from updating the same layout at
            // once, for example after a quick double toggle.
            if (expandAnimator!!.isRunning) {
                expandAnimator!!.cancel()
            }
        }

        val animator = ValueAnimator.ofInt(fromHeight, toHeight)
        animator.addUpdateListener(MarginAnimationUpdater(this))

        // Collapsing attaches ViewPagerAnimatorListener. Expanding attaches ExpandStartListener,
        // which turns clipChildren back on at the start of the animation.
        if (isClose) {
            animator.addListener(ViewPagerAnimatorListener(this))
        } else {
            //动画开始时恢复ViewPager的clipChildren为true，否则阴影会被裁剪
            animator.addListener(ExpandStartListener(this))
        }
        animator.setDuration(300)
        animator.start()

        // Expanding fades the top layout out, and collapsing fades it back in alongside the
        // animation.
        if (!isClose) {
            ViewUtils.fadeOut(topLayout)
        } else {
            ViewUtils.fadeIn(topLayout)
        }
        this.expandAnimator = animator
        //取反展开收起状态
        isExpanded = !isExpanded

        //更新箭头方向
        val swipeUpText = findViewById<TextView>(R.id.textView_swipe)
        // The hint and arrow describe the next gesture: when expanded they read swipe down with a
        // down triangle, and when collapsed swipe up with an up triangle.
        swipeUpText.text = AppUtils.getString(if (isExpanded) R.string.swipe_down else R.string.swipe_up)
        swipeUpText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, if (isExpanded) R.drawable.icon_green_triangle_down else R.drawable.icon_green_triangle_up, 0)
    }

    /**
     * A null response goes through onError(null), so the user sees the generic error text.
     * Otherwise each non-null field replaces its SessionCache entry, and a null field keeps the
     * cached value.
     */
    class VehicleInfoCallback : ResponseCallback<SeGetBean>() {
        override fun onSuccess(requestServlet: SeGetBean?) {
            if (requestServlet == null) {
                onError(null)
            } else {
                if (requestServlet.user != null) {
                    SessionCache.user = requestServlet.user
                }
                if (requestServlet.device != null) {
                    SessionCache.device = requestServlet.device
                }
            }
        }

        override fun onError(t: Throwable?) {
            // A null throwable gives the generic error string, an IOException gives the
            // bad-network string, and anything else uses its own message. A null or empty message
            // shows no toast.
            val msg = if ((t == null)) AppUtils.getString(R.string.error) else if ((t is IOException)) AppUtils.getString(R.string.bad_network) else t.message
            if (!TextUtils.isEmpty(msg)) {
                ViewUtils.showToastMessage(msg)
            }
        }
    }

    companion object {
        const val NO_VALUE = 0
    }
}
