/*
 * Shows a riding-distance leaderboard with a podium for the top three, a full ranked list, and the
 * signed-in user's own rank. A day/week/month selector and a vehicle-type drop-down together
 * decide which ranking is fetched. initView sets the starting selection and fills the drop-down
 * options. onResume, setRankType and setVehicleType all reload the list and the user's rank.
 * loadRankTop10 feeds both the list adapter and the podium, and all views are looked up through
 * findCachedView, which keeps each view after its first lookup.
 */
package com.galnonex.galnonex33.activity

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.animation.addListener
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.lib.ui.DialogBuilder
import com.galnonex.lib.utils.StringUtils
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.lib.utils.loadCircleImage
import com.galnonex.lib.utils.select
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.network.bean.ScRankBean
import com.galnonex.galnonex33.social.util.openProfile
import com.galnonex.galnonex33.social.fragment.ScFansListFragment
import com.galnonex.galnonex33.util.AppUtils
import com.galnonex.galnonex33.util.SessionCache
import com.galnonex.galnonex33.util.createRequest
import com.galnonex.galnonex33.util.getSharedInstance
import com.galnonex.galnonex33.util.withCallbacks
import io.alterac.blurkit.BlurLayout

class ScRidingRankActivity : ScBaseActivity() {

    /**
     * Filled lazily by findCachedView, keyed by view id, so each id is looked up with findViewById
     * only once for the life of the activity.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * rankType and vehicleType are read when requests are built and when distances are formatted.
     * They must be set before a load runs.
     */
    private var rankType = RankType.Day
    private var vehicleType = VehicleType.Moped

    /**
     * Built on first use so convert can read the current rankType and the activity's resources
     * when each row binds.
     */
    private val rankAdapter by lazy {
        // Refreshes the follow button, badge, colour and label from item.follow. It runs at bind
        // time and again from the follow callback, so both paths show the same state.
        fun setFocusButton(helper: BaseViewHolder, item: ScRankBean) {
            val attBtn = helper.getView<View>(R.id.textView_att)
            // Compares as strings because the row's userId is turned into text before matching the
            // session id. The user's own row keeps the button's space (INVISIBLE) but cannot be
            // tapped.
            attBtn.visibility = if (item.userId.toString() == SessionCache.user?.userId) {
                View.INVISIBLE
            } else View.VISIBLE
            helper.getView<View>(R.id.textView_badge).visibility = select(item.follow == 1, View.VISIBLE, View.GONE)
            attBtn.setBackgroundResource(select(item.follow == 1, R.drawable.bg_pink_solid_15_radius, R.drawable.bg_light_grey_solid_15_radius))
            helper.getView<TextView>(R.id.textView_follow_state).apply {
                setTextColor(ContextCompat.getColor(this@ScRidingRankActivity, select(item.follow == 1, R.color.red_ff3b30, R.color.grey_8A91A6)))
                // The label depends on follow: 0 gives is_focused, 2 gives focus_each_other, and
                // any other value gives focus.
                setText(
                    select(item.follow == 0,
                        R.string.is_focused,
                        select(item.follow == 2,
                            R.string.focus_each_other,
                            R.string.focus
                        )
                    )
                )
            }
        }

        object : BaseQuickAdapter<ScRankBean, BaseViewHolder>(R.layout.item_ride_rank) {
            override fun convert(helper: BaseViewHolder, item: ScRankBean) {
                // The shown rank is the row position plus one, so the first data row reads "1".
                helper.setText(R.id.textView_index, (helper.absoluteAdapterPosition + 1).toString())
                    .setText(R.id.textView_name, item.userName)
                    .setText(R.id.textView_cartype, item.catName)
                    .setText(R.id.textView_ride_total_km, StringUtils.formatDouble(item.tripDist, if (rankType == RankType.Day) 2 else 0) + getString(R.string.km))
                loadCircleImage(helper.getView<ImageView>(R.id.imageView_avatar), "https://files.example/${item.userPic}")
                helper.itemView.setOnClickListener {
                    openProfile(this@ScRidingRankActivity, item.userId)
                }
                setFocusButton(helper, item)
                helper.getView<View>(R.id.textView_att).setOnClickListener {
                    // The callback gets the new follow state, writes it back into the bean, and
                    // redraws only this row's button. It does not reload the list.
                    ScFansListFragment.onFocusClicked(this@ScRidingRankActivity, this@ScRidingRankActivity, item.userId, item.follow) { state ->
                        item.follow = state
                        setFocusButton(helper, item)
                    }
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_riding_rank

    public override fun initView() {
        // onClicked dispatches on these ids, so a view missing from this list never reaches its
        // branch there.
        setClickListeners(
                R.id.back,
                R.id.imageView_info,
                R.id.textView_dayRank,
                R.id.textView_weekRank,
                R.id.textView_monthRank,
                R.id.imageView_bg_1st,
                R.id.imageView_bg_2nd,
                R.id.imageView_bg_3rd,
                R.id.linearLayout_vehicleType,
                R.id.textView_vehicleType0,
                R.id.textView_vehicleType1,
                R.id.imageView_cancel,
                R.id.imageView_userAvatar,
                R.id.textView_userName,
                R.id.textView_userCarType
        )

        ViewUtils.applyStatusBarPadding(findCachedView<RelativeLayout>(R.id.linearLayout_top))

        with(findCachedView<RecyclerView>(R.id.recyclerView)) {
            layoutManager = LinearLayoutManager(this@ScRidingRankActivity)
            // A blank footer of dp98 height goes after the last row. It is added before the
            // adapter is attached.
            rankAdapter.addFooterView(View(this@ScRidingRankActivity).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    resources.getDimensionPixelSize(R.dimen.dp98),
                )
            })
            adapter = rankAdapter
        }

        // When not logged in, the bottom bar with the user's own rank is hidden. loadUserRank also
        // skips its update in that case.
        if (AppUtils.isLoggedIn()) {
            SessionCache.user?.apply {
                loadCircleImage(findCachedView<ImageView>(R.id.imageView_userAvatar), "https://files.example/${userAvatar}")
                findCachedView<TextView>(R.id.textView_userName).text = userName
            }
            SessionCache.device?.apply {
                findCachedView<TextView>(R.id.textView_userCarType).text = carModelName
            }
        } else {
            findCachedView<RelativeLayout>(R.id.relativeLayout_bottom).visibility = View.GONE
        }

        rankType = RankType.Day

        // Maps the device's catType onto a vehicle type. "1", "2" and "3" match the codes
        // loadRankTop10 sends, and any other value or no device falls back to Bike. The Moped
        // value the field starts with is always replaced here.
        vehicleType = when (SessionCache.device?.catType) {
            "1" -> VehicleType.Bike
            "2" -> VehicleType.Moped
            "3" -> VehicleType.Motorcycle
            else -> VehicleType.Bike
        }
        findCachedView<TextView>(R.id.textView_vehicleType).text = getVehicleTypeName(vehicleType)

        // This must run before the first drop-down tap, because those options' click branches cast
        // their tag to VehicleType.
        updateVehicleTypeOptions()
    }

    public override fun onClicked(v: View) {
        // Slides the drop-down back to a top margin of -dp98, which is the hidden position. Once
        // the animation ends, it refreshes the option labels.
        fun hideDropDown() {
            ViewUtils.animateInt(
                findCachedView<LinearLayout>(R.id.linearLayout_dropDown).layoutParams.let {
                    // Only margin-type layout params carry a top margin. Any other type is treated
                    // as 0, which counts as open.
                    if (it is ViewGroup.MarginLayoutParams) {
                        it.topMargin
                    } else {
                        0
                    }
                },
                -resources.getDimensionPixelSize(R.dimen.dp98),
                200L,
                DecelerateInterpolator(),
                RankMarginListener(this, 0),
            ).apply {
                addListener(onEnd = { updateVehicleTypeOptions() })
            }.start()
        }

        when (v.id) {
            R.id.back -> onBackPressed()
            R.id.imageView_info -> {
                DialogBuilder(this).apply {
                    layoutId = R.layout.dialog_rank_info
                    width = resources.displayMetrics.widthPixels * 4 / 5
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    gravity = Gravity.CENTER
                }.create().show()
            }
            R.id.textView_dayRank -> setRankType(RankType.Day)
            R.id.textView_weekRank -> setRankType(RankType.Week)
            R.id.textView_monthRank -> setRankType(RankType.Month)
            // The podium slots open a profile only if that many entries exist. For example, with
            // two entries the third slot does nothing.
            R.id.imageView_bg_1st -> if (!rankAdapter.data.isNullOrEmpty()) openProfile(this, rankAdapter.data[0].userId)
            R.id.imageView_bg_2nd -> if (!rankAdapter.data.isNullOrEmpty() && rankAdapter.data.size > 1) openProfile(this, rankAdapter.data[1].userId)
            R.id.imageView_bg_3rd -> if (!rankAdapter.data.isNullOrEmpty() && rankAdapter.data.size > 2) openProfile(this, rankAdapter.data[2].userId)
            R.id.linearLayout_vehicleType -> {
                // A top margin at or below -dp98 means the drop-down is hidden, so this animates
                // it open to 0. Otherwise the tap closes it.
                if (findCachedView<LinearLayout>(R.id.linearLayout_dropDown).layoutParams.let {
                            if (it is ViewGroup.MarginLayoutParams) it.topMargin else 0
                        } <= -resources.getDimensionPixelSize(R.dimen.dp98)) {
                    ViewUtils.animateInt(
                        findCachedView<LinearLayout>(R.id.linearLayout_dropDown).layoutParams.let {
                            if (it is ViewGroup.MarginLayoutParams) {
                                it.topMargin
                            } else {
                                0
                            }
                        },
                        0,
                        200L,
                        DecelerateInterpolator(),
                        RankMarginListener(this, 1),
                    ).start()
                } else {
                    hideDropDown()
                }
            }
            // The tag was set by updateVehicleTypeOptions, so the option picks up whatever type it
            // currently offers.
            R.id.textView_vehicleType0 -> setVehicleType(
                findCachedView<TextView>(R.id.textView_vehicleType0).tag as VehicleType
            )
            R.id.textView_vehicleType1 -> setVehicleType(
                findCachedView<TextView>(R.id.textView_vehicleType1).tag as VehicleType
            )
            R.id.imageView_cancel -> onBackPressed()
            R.id.imageView_userAvatar,
            R.id.textView_userName ->
                SessionCache.user?.userId?.let {
                    // The session id is stored as text and converted to a Long for openProfile.
                    openProfile(this, it.toLong())
                }
        }
    }

    override fun onResume() {
        super.onResume()
        // Both loads run each time the screen returns to the front, so the list and own rank are
        // fetched again after leaving and coming back.
        loadRankTop10()
        loadUserRank()
    }

    override fun onStart() {
        super.onStart()
        findCachedView<BlurLayout>(R.id.blurLayout).startBlur()
    }

    override fun onStop() {
        // The blur is paused before super.onStop, mirroring onStart, which starts it after
        // super.onStart.
        findCachedView<BlurLayout>(R.id.blurLayout).pauseBlur()
        super.onStop()
    }

    private fun getVehicleTypeName(type: VehicleType) = when (type) {
        VehicleType.Bike -> getString(R.string.electric_bike)
        VehicleType.Moped -> getString(R.string.electric_moped)
        VehicleType.Motorcycle -> getString(R.string.electric_motorcycle)
    }

    private fun setRankType(rankType: RankType) {
        // Tapping the tab that is already selected returns at once, so no duplicate requests are
        // made and the styles are not reset.
        if (this.rankType == rankType) return
        this.rankType = rankType
        loadRankTop10()
        loadUserRank()
        // All three tabs are reset to normal 14sp first. Then only the chosen tab is made bold at
        // 17sp, so exactly one tab looks selected.
        findCachedView<TextView>(R.id.textView_dayRank).setTypeface(null, Typeface.NORMAL)
        findCachedView<TextView>(R.id.textView_weekRank).setTypeface(null, Typeface.NORMAL)
        findCachedView<TextView>(R.id.textView_monthRank).setTypeface(null, Typeface.NORMAL)
        findCachedView<TextView>(R.id.textView_dayRank).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        findCachedView<TextView>(R.id.textView_weekRank).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        findCachedView<TextView>(R.id.textView_monthRank).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        when (rankType) {
            RankType.Day -> {
                findCachedView<TextView>(R.id.textView_dayRank).setTypeface(null, Typeface.BOLD)
                findCachedView<TextView>(R.id.textView_dayRank).setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            }
            RankType.Week -> {
                findCachedView<TextView>(R.id.textView_weekRank).setTypeface(null, Typeface.BOLD)
                findCachedView<TextView>(R.id.textView_weekRank).setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            }
            RankType.Month -> {
                findCachedView<TextView>(R.id.textView_monthRank).setTypeface(null, Typeface.BOLD)
                findCachedView<TextView>(R.id.textView_monthRank).setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            }
        }
    }

    /**
     * There is no same-value check here. The drop-down never offers the current type, so a tap
     * always brings a real change.
     */
    private fun setVehicleType(vehicleType: VehicleType) {
        this.vehicleType = vehicleType
        loadRankTop10()
        loadUserRank()
        findCachedView<TextView>(R.id.textView_vehicleType).let {
            it.text = getVehicleTypeName(vehicleType)
        }
        ViewUtils.animateInt(
            findCachedView<LinearLayout>(R.id.linearLayout_dropDown).layoutParams.let {
                if (it is ViewGroup.MarginLayoutParams) {
                    it.topMargin
                } else {
                    0
                }
            },
            -resources.getDimensionPixelSize(R.dimen.dp98),
            200L,
            DecelerateInterpolator(),
            RankMarginListener(this, 0),
        ).apply {
            // The options are rebuilt only after the drop-down has slid closed, so the labels do
            // not change while it is still visible.
            addListener(onEnd = { updateVehicleTypeOptions() })
        }.start()
    }

    private fun loadRankTop10() {
        val request = createRequest(this)
        // Sends the vehicle code ("1" to "3", the same mapping initView reads from catType) and
        // the period text for the current selection.
        request.withObservable(
                getSharedInstance().getTopRidingRanking(
                        when (vehicleType) {
                            VehicleType.Bike -> "1"
                            VehicleType.Moped -> "2"
                            VehicleType.Motorcycle -> "3"
                        },
                        when (rankType) {
                            RankType.Day -> "day"
                            RankType.Week -> "week"
                            RankType.Month -> "month"
                        }
                )
        )
        request.dialog = loadingDialog
        request.showDialog = true
        // The podium is cleared first and then filled with as many of the first three entries as
        // exist. For example, with two results, slot 2 shows "-" with no avatar. The full list,
        // including those top three, goes to the adapter.
        request.withCallbacks<List<ScRankBean>>(
                onSuccess = {
                    rankAdapter.setNewData(it)
                    rankAdapter.setEnableLoadMore(false)
                    bindTopRank(null, 0)
                    bindTopRank(null, 1)
                    bindTopRank(null, 2)
                    if (!it.isNullOrEmpty()) {
                        bindTopRank(it[0], 0)
                        if (it.size > 1) {
                            bindTopRank(it[1], 1)
                        }
                        if (it.size > 2) {
                            bindTopRank(it[2], 2)
                        }
                    }
                }
        )
        request.build().execute()
    }

    @SuppressLint("SetTextI18n")
    private fun loadUserRank() {
        // Without a bound device there is nothing to query, so the own-rank row keeps its previous
        // text.
        if (SessionCache.device == null) return
        val request = createRequest(this)
        request.dialog = loadingDialog
        request.showDialog = true
        val api = getSharedInstance()
        // This query uses the device's own catType and deviceNo, not the vehicle type chosen in
        // the drop-down.
        val vt = SessionCache.device?.catType ?: return
        request.withObservable(
                api.getRidingRankingByDevice(
                        vt,
                        when (rankType) {
                            RankType.Day -> "day"
                            RankType.Week -> "week"
                            RankType.Month -> "month"
                        },
                        SessionCache.device?.deviceNo
                )
        )
        request.withCallbacks<ScRankBean>(
                onSuccess = {
                    if (AppUtils.isLoggedIn() && it != null) {
                        // An orderBy of -1 is shown as placeholders with the info line hidden. Any
                        // other rank is shown as a number, and the info line appears only past 10.
                        // For example, rank 12 shows it, while rank 7 hides it.
                        if (it.orderBy == -1) {
                            findCachedView<TextView>(R.id.textView_userDistance).text = getString(R.string.placeholder)
                            findCachedView<TextView>(R.id.textView_userRank).text = getString(R.string.placeholder)
                            findCachedView<TextView>(R.id.textView_userRankInfo).visibility = View.GONE
                        } else {
                            findCachedView<TextView>(R.id.textView_userDistance).text = StringUtils.formatDouble(it.tripDist, if (rankType == RankType.Day) 2 else 0) + getString(R.string.km)
                            findCachedView<TextView>(R.id.textView_userRank).text = it.orderBy.toString()
                            findCachedView<TextView>(R.id.textView_userRankInfo).visibility = if (it.orderBy > 10) View.VISIBLE else View.GONE
                        }
                    }
                }
        )
        request.build().execute()
    }

    // Offer the two vehicle types other than the selected one in the drop-down.
    private fun updateVehicleTypeOptions() {
        // new0 is the first type in Bike, Moped, Motorcycle order that differs from the selection.
        // new1 is the first type that differs from both. For example, if Bike is selected, new0
        // becomes Moped and new1 becomes Motorcycle. If Moped is selected, they become Bike and
        // Motorcycle.
        var new0 = VehicleType.Bike
        if (vehicleType == new0) new0 = VehicleType.Moped
        if (vehicleType == new0) new0 = VehicleType.Motorcycle
        var new1 = VehicleType.Bike
        if (vehicleType == new1 || new0 == new1) new1 = VehicleType.Moped
        if (vehicleType == new1 || new0 == new1) new1 = VehicleType.Motorcycle
        findCachedView<TextView>(R.id.textView_vehicleType0).run {
            tag = new0
            text = getVehicleTypeName(new0)
        }
        findCachedView<TextView>(R.id.textView_vehicleType1).run {
            tag = new1
            text = getVehicleTypeName(new1)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindTopRank(rankBean: ScRankBean?, index: Int) {
        val textViewName: TextView?
        val textViewDistance: TextView?
        val imageViewAvatar: ImageView?

        when (index) {
            0 -> {
                textViewName = findCachedView(R.id.textView_name_1st)
                textViewDistance = findCachedView(R.id.textView_distance_1st)
                imageViewAvatar = findCachedView(R.id.imageView_avatar_1st)
            }
            1 -> {
                textViewName = findCachedView(R.id.textView_name_2nd)
                textViewDistance = findCachedView(R.id.textView_distance_2nd)
                imageViewAvatar = findCachedView(R.id.imageView_avatar_2nd)
            }
            2 -> {
                textViewName = findCachedView(R.id.textView_name_3rd)
                textViewDistance = findCachedView(R.id.textView_distance_3rd)
                imageViewAvatar = findCachedView(R.id.imageView_avatar_3rd)
            }
            else -> {
                textViewName = null
                textViewDistance = null
                imageViewAvatar = null
            }
        }
        textViewName?.text = rankBean?.userName ?: "-"
        // Selected is set on the name view each time it is bound.
        textViewName?.isSelected = true
        textViewDistance?.text = rankBean?.let {
            // Uses the same rule as the list rows: two decimals for Day, none otherwise.
            StringUtils.formatDouble(it.tripDist, if (rankType == RankType.Day) 2 else 0) + getString(R.string.km)
        } ?: "-"
        if (imageViewAvatar != null) {
            if (rankBean == null) {
                imageViewAvatar.setImageDrawable(null)
            } else {
                loadCircleImage(imageViewAvatar, "https://files.example/${rankBean.userPic}")
            }
        }
    }

    override fun requiresLogin() = true

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }

    /**
     * Each value is sent to the ranking requests as "day", "week" or "month".
     */
    enum class RankType {
        Day,
        Week,
        Month
    }

    /**
     * The declaration order sets the order in which updateVehicleTypeOptions fills the two
     * drop-down options.
     */
    enum class VehicleType {
        Bike,
        Moped,
        Motorcycle
    }
}
