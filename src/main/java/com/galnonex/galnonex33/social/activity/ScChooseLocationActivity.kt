/*
 * Lets the user pick a place either from points of interest around the current fix or from a
 * keyword search in the current city, then returns the choice to the caller. locate drives both
 * paths: it checks the location permission and starts a one-shot Baidu LocationClient. If the
 * search box is blank it fills poiAdapter from the fix; otherwise it starts a city PoiSearch whose
 * results PoiSearchResultListener puts into searchAdapter. The RecyclerView swaps between the two
 * adapters, and both share selectedPosition, selectedLatLng and selectedAddress, which
 * ItemClickHandler writes and updateOkButton reads. Typing is debounced through searchRunnable,
 * and the OK button returns the selection as two Intent extras.
 */
package com.galnonex.galnonex33.social.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.location.Poi
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.lib.utils.SocoHandlerUtil
import com.galnonex.lib.utils.select
import com.galnonex.lib.utils.setViewGone
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.activity.RefreshListener
import com.galnonex.galnonex33.activity.ScBaseActivity
import pub.devrel.easypermissions.EasyPermissions

/**
 * Acts as its own permission callback and text watcher, so permission results and edits in the
 * search box lead straight back into locate.
 */
class ScChooseLocationActivity : ScBaseActivity(), EasyPermissions.PermissionCallbacks, TextWatcher {

    var selectedLatLng: LatLng? = null  // 如果为 null 会返回 "不显示位置"
    var selectedAddress: String? = null
    val poiList = arrayListOf<Poi>()  // 位置信息
    /**
     * Index into the shown adapter's data, not counting the header; Int.MIN_VALUE marks that
     * nothing is chosen, and every new result list restores it.
     */
    var selectedPosition = Int.MIN_VALUE  // 小于 -1 时确认按钮不可点击
    /**
     * Held so that a new locate call can stop the previous client and onDestroy can stop the last
     * one.
     */
    private var locationClient: LocationClient? = null

    /**
     * Reached after the permission request made in locate succeeds, so the lookup restarts from
     * where it returned early.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        locate()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Removing the pending runnable before reposting debounces typing: only an edit followed
        // by 500 ms without another edit runs the search.
        findViewById<EditText>(R.id.editText).removeCallbacks(searchRunnable)
        findViewById<EditText>(R.id.editText).postDelayed(searchRunnable, 500)
    }

    override fun initView() {
        setClickListeners(R.id.textView_cancel, R.id.textView_ok)
        findViewById<TextView>(R.id.textView_ok).setTextColor(ContextCompat.getColor(this, R.color.red_ff3b30))
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@ScChooseLocationActivity)
            // Each adapter gets its own header view because a View can have only one parent;
            // setting searchAdapter's header here also builds that lazy adapter early.
            adapter = poiAdapter.apply {
                setHeaderView(normalNoLocationView)
                searchAdapter.setHeaderView(searchNoLocationView)
            }

        }
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(RefreshListener(this))
        findViewById<EditText>(R.id.editText).addTextChangedListener(this)
        // The button starts disabled because selectedPosition is still Int.MIN_VALUE, and the
        // spinner stays on until the first fix arrives.
        updateOkButton()
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
        locate()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onClicked(v: View) {
        when (v.id) {
            R.id.textView_cancel -> {
                setResult(Activity.RESULT_CANCELED)
            }

            R.id.textView_ok -> {
                // Both extras are put into the Intent even when they are null; the caller reads
                // them under these two keys.
                setResult(
                    Activity.RESULT_OK, Intent()
                        .putExtra("intent_key0", selectedLatLng)
                        .putExtra("intent_key1", selectedAddress)
                )
            }
        }
        // Runs for every clicked id, so cancel and OK both close the screen after setting the
        // result.
        finish()
    }

    override fun isTransparentBar(): Boolean {
        return true
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_location
    }

    override fun onDestroy() {
        locationClient?.stop()
        locationClient = null
        super.onDestroy()
    }

    /**
     * Builds a header row that reuses the list item layout, with the detail line hidden and the
     * name in red; each call makes a new view for one adapter.
     */
    fun createNoLocationView(): View {
        val view =
            LayoutInflater.from(this).inflate(R.layout.item_choose_location, findViewById(R.id.recyclerView), false)
        view.findViewById<TextView>(R.id.textView_name).apply {
            text = getString(R.string.do_not_show_location)
            setTextColor(ContextCompat.getColor(this@ScChooseLocationActivity, R.color.red_ff3b30))
        }
        view.findViewById<TextView>(R.id.textView_detail).visibility = View.GONE
        view.setOnClickListener(ClickActionHandler(0, this, view))
        return view
    }

    // 定位并搜索当前位置周围的位置信息
    fun locate() {
        // Without the permission, the request is made and the method returns; onPermissionsGranted
        // calls locate again once the permission is granted.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            EasyPermissions.requestPermissions(this, "请打开定位权限", 0, Manifest.permission.ACCESS_FINE_LOCATION)
            return
        }

        // Stopping the old client first keeps only one request running when refresh, typing and
        // permission callbacks each call locate.
        locationClient?.stop()
        locationClient = LocationClient(this).apply {
            setLocOption(LocationClientOption().apply {
                setIsNeedLocationPoiList(true)  // 需要搜索当前位置周围的位置信息
                setIsNeedAddress(true)  // 需要获取当前位置对应的地址
            })
            registerLocationListener(object : BDAbstractLocationListener() {
                override fun onReceiveLocation(locationData: BDLocation?) {
                    // Stops on the first callback, so each locate call yields a single fix.
                    this@apply.stop()
                    if (locationData == null) {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                        return
                    }
                    // A blank search box means showing nearby POIs from the fix; any text switches
                    // to a keyword search in the fix's city.
                    if (findViewById<EditText>(R.id.editText).text.isNullOrBlank()) {
                        // Clearing the selection before the new list appears keeps a stale index
                        // from marking a row or enabling OK.
                        selectedPosition = Int.MIN_VALUE
                        selectedAddress = null
                        selectedLatLng = null
                        updateOkButton()
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                        // Set after the reset so that picking a nearby Poi, for which
                        // ItemClickHandler sets no coordinates, returns the fix's coordinates.
                        selectedLatLng = LatLng(locationData.latitude, locationData.longitude)

                        // When the fix has no POI list, the adapter keeps its old rows and the
                        // spinner is already off.
                        locationData.poiList?.let {  // 正常返回，显示搜索到的位置信息列表
                            poiList.clear()
                            poiList.addAll(it)
                            poiAdapter.setNewData(poiList)
                            // Reassigning the adapter switches the list back from search results
                            // to nearby places.
                            findViewById<RecyclerView>(R.id.recyclerView).adapter = poiAdapter
                        }
                    } else {  // 在当前城市搜索 POI
                        // Results arrive later in PoiSearchResultListener; only page 0 is
                        // requested, and the spinner stays on until then.
                        PoiSearch.newInstance().apply {
                            setOnGetPoiSearchResultListener(PoiSearchResultListener(this@ScChooseLocationActivity))
                            searchInCity(
                                PoiCitySearchOption().city(locationData.city)
                                    .keyword(findViewById<EditText>(R.id.editText).text.toString()).pageNum(0)
                            )
                        }
                    }

                }
            })
            start()
        }
    }

    fun updateOkButton() {
        findViewById<TextView>(R.id.textView_ok).apply {
            // Example: after a new list selectedPosition is Int.MIN_VALUE, so the button is not
            // clickable; tapping row 0 makes it 0 and clickable.
            isClickable = selectedPosition >= -1
            alpha = select(isClickable, 1f, 0.3f)
        }
    }

    /**
     * Shows nearby Poi rows from the fix; a null item is drawn like the no-location header, with
     * its name in red.
     */
    val poiAdapter by lazy {
        object : BaseQuickAdapter<Poi, BaseViewHolder>(R.layout.item_choose_location) {
            override fun convert(helper: BaseViewHolder, item: Poi?) {
                helper.setText(R.id.textView_name, item?.name ?: "不显示位置")
                    .setText(R.id.textView_detail, item?.addr ?: "")
                    .setVisible(R.id.imageView_selected, helper.absoluteAdapterPosition == selectedPosition + headerLayoutCount)
                    .apply {
                        setViewGone(R.id.textView_detail, item?.addr.isNullOrBlank())
                        setTextColor(
                            R.id.textView_name, ContextCompat.getColor(
                                this@ScChooseLocationActivity,
                                if (item == null) R.color.red_ff3b30 else R.color.black_2f2f38
                            )
                        )
                    }
            }

        }.apply {
            setOnItemClickListener(ItemClickHandler(this@ScChooseLocationActivity, this))
        }
    }

    /**
     * Holds keyword search results; it shares selectedPosition with poiAdapter, and each new
     * result list resets that index.
     */
    val searchAdapter by lazy {
        object : BaseQuickAdapter<PoiInfo, BaseViewHolder>(R.layout.item_choose_location) {
            override fun convert(helper: BaseViewHolder, item: PoiInfo) {
                helper.setText(R.id.textView_name, item.name)
                    .setText(R.id.textView_detail, item.address)
                    .setVisible(R.id.imageView_selected, helper.absoluteAdapterPosition == selectedPosition + headerLayoutCount)
                    .setViewGone(R.id.textView_detail, item.address.isNullOrBlank())
            }

        }.apply {
            setOnItemClickListener(ItemClickHandler(this@ScChooseLocationActivity, this))
        }
    }

    val normalNoLocationView by lazy { createNoLocationView() }
    val searchNoLocationView by lazy { createNoLocationView() }
    /**
     * Runs after the debounce; blank text or a missing permission does nothing, otherwise locate
     * gets a fresh fix and, since the text is not blank, searches the city.
     */
    val searchRunnable = Runnable {
        with(findViewById<EditText>(R.id.editText)) {
            if (!text.isNullOrBlank()) {
                if (EasyPermissions.hasPermissions(this@ScChooseLocationActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    this@ScChooseLocationActivity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
                    locate()
                }

            }
        }
    }

    /**
     * Created for each search in locate; only the plain POI result is used, and the detail and
     * indoor callbacks do nothing.
     */
    class PoiSearchResultListener(val activity: ScChooseLocationActivity) : OnGetPoiSearchResultListener {

        override fun onGetPoiResult(poiResult: PoiResult?) {
            // A new result list clears the selection and the OK state before the data changes.
            activity.selectedPosition = Int.MIN_VALUE
            activity.selectedAddress = null
            activity.selectedLatLng = null
            activity.updateOkButton()
            activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            // poiResult or its allPoi may be null; that value is passed to setNewData as it is.
            activity.searchAdapter.setNewData(poiResult?.allPoi)
            activity.findViewById<RecyclerView>(R.id.recyclerView).adapter = activity.searchAdapter
        }

        override fun onGetPoiDetailResult(poiDetailResult: PoiDetailResult?) {
        }

        override fun onGetPoiDetailResult(poiDetailSearchResult: PoiDetailSearchResult?) {
        }

        override fun onGetPoiIndoorResult(poiIndoorResult: PoiIndoorResult?) {
        }
    }

    /**
     * Reads the item from the adapter it was built with rather than from the callback argument, so
     * one handler type serves both lists.
     */
    private class ItemClickHandler(private val activity: ScChooseLocationActivity, private val adapter: BaseQuickAdapter<*, *>) :
        BaseQuickAdapter.OnItemClickListener {

        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            // 选中列表中的位置项
            val item = this.adapter.getItem(position)
            // The index is stored before the type check.
            activity.selectedPosition = position
            when (item) {
                is Poi -> {  // 周边 POI 沿用当前定位的坐标
                    // Example: name A with a blank addr gives A; with addr B it gives A B.
                    activity.selectedAddress = select(item.addr.isNullOrBlank(), item.name, "${item.name} ${item.addr}")
                }

                is PoiInfo -> {
                    // Search results carry their own location, which replaces the fix's
                    // coordinates.
                    activity.selectedLatLng = item.location
                    activity.selectedAddress = select(item.address.isNullOrBlank(), item.name, "${item.name} ${item.address}")
                }

                else -> return
            }
            activity.updateOkButton()
            // A full refresh redraws every check mark, since convert decides their visibility from
            // selectedPosition.
            this.adapter.notifyDataSetChanged()
        }
    }

}
