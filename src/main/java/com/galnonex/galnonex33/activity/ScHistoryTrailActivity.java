/*
 * Lists the user's riding trail records in a swipe-to-refresh list, paging them from a remote
 * service and turning each trip's start and end coordinates into street addresses. loadData
 * requests a page and merges it into the adapter, then fetchAddresses starts a reverse-geocode
 * lookup for each coordinate not yet in addressCache. Each lookup result is stored in the cache
 * and the row is redrawn, so bindItem reads the address from the cache. deleteItems sends the
 * selected records' point IDs to the server and removes the matching rows only after it succeeds.
 * In the logged-out state, initView builds one sample record from inline JSON and sends no
 * request.
 */
package com.galnonex.galnonex33.activity;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.galnonex.lib.network.SocoRequest;
import com.galnonex.lib.utils.StringUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.map.ScLatlng;
import com.galnonex.galnonex33.network.bean.ScPageBean;
import com.galnonex.galnonex33.network.bean.SeHistoryTrailBean;
import com.galnonex.galnonex33.util.AppUtils;
import com.galnonex.galnonex33.util.SessionCache;

import app.map.GeoCodeHelper;
import app.network.ApiClient;
import app.network.ResponseCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

public class ScHistoryTrailActivity extends ScBaseSwipeRecyclerViewActivity {
    public static final int INITIAL_INDEX = 0;

    /**
     * One formatter per activity, used by bindItem for both the start and end time; the pattern
     * puts year, month and day markers between the date fields, followed by a 24-hour time.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault());
    /**
     * Written only by the reverse-geocode callbacks in fetchAddresses and read by both bind
     * methods. A coordinate missing here shows as blank text until its lookup returns. No entry is
     * ever removed in this class.
     */
    public final HashMap<ScLatlng, String> addressCache = new HashMap<>();

    @Override
    public void initView() {
        super.initView();
        // With no session, a single record parsed from the JSON below goes through the same
        // address lookup as server data.
        if (SessionCache.isLoggedOut) {
            final ArrayList<SeHistoryTrailBean> data = new ArrayList<>();
            data.add(new Gson().fromJson("{\n" +
                    "                              \"beginLatitude\" : \"31.15005\",\n" +
                    "                              \"beginLongitude\" : \"121.172194\",\n" +
                    "                              \"beginTime\" : \"2018-08-22 11:24:09\",\n" +
                    "                              \"createTime\" : \"2018-08-22 11:24:09\",\n" +
                    "                              \"delFlag\" : 0,\n" +
                    "                              \"deviceNo\" : \"25\",\n" +
                    "                              \"endLatitude\" : \"31.15000666666667\",\n" +
                    "                              \"endLongitude\" : \"121.1685066666667\",\n" +
                    "                              \"endTime\" : \"2018-08-22 12:34:09\",\n" +
                    "                              \"mileage\" : \"12\",\n" +
                    "                              \"minutes\" : \"15\",\n" +
                    "                              \"pointId\" : \"435992\",\n" +
                    "                              \"userId\" : \"13492\",\n" +
                    "                              \"rideDistance\":\"1.7km\",\n" +
                    "                              \"rideTime\":\"4min\",\n" +
                    "                              \"avgSpeed\":\"25.5km/h\"\n" +
                    "                           }", SeHistoryTrailBean.class));
            // Lookups start before the list is filled. A callback that arrives first finds indexOf
            // returning -1 and skips the notify, but the address is already cached, so the later
            // bind still shows it.
            fetchAddresses(data);
            // Deferred through the view's message queue, so it runs after initView returns rather
            // than during it.
            recyclerView.post(new androidx.constraintlayout.motion.widget.a_2(this, data));
        }
    }

    @Override
    public void bindItem(@NonNull BaseViewHolder helper, Object item) {
        final SeHistoryTrailBean bean = (SeHistoryTrailBean) item;
        super.bindItem(helper, bean);
        helper.itemView.setTag(bean);
        // The key is rebuilt from the bean's coordinates in the same way fetchAddresses builds it,
        // so the lookup matches the entry stored by the geocode callback.
        ScLatlng latlng = ScLatlng.fromLatlng(new LatLng(bean.getBeginLatitude(), bean.getBeginLongitude()));
        String address = addressCache.get(latlng);
        // Blank text is set explicitly because a recycled holder would otherwise keep the address
        // of the row it last showed.
        if (address == null) {
            helper.setText(R.id.textView_startLocation, "");
        } else {
            helper.setText(R.id.textView_startLocation, address);
        }
        latlng = ScLatlng.fromLatlng(new LatLng(bean.getEndLatitude(), bean.getEndLongitude()));
        address = addressCache.get(latlng);
        if (address == null) {
            helper.setText(R.id.textView_endLocation, "");
        } else {
            helper.setText(R.id.textView_endLocation, address);
        }
        // If parseDate returns null, the time view is left with whatever text it already had.
        Date date = AppUtils.parseDate(bean.getBeginTime());
        if (date != null) {
            helper.setText(R.id.textView_startTime, dateFormat.format(date));
        }
        date = AppUtils.parseDate(bean.getEndTime());
        if (date != null) {
            helper.setText(R.id.textView_endTime, dateFormat.format(date));
        }
        helper.setText(R.id.textView_distance, bean.getMileage())
                .setText(R.id.textView_duration, bean.getMinutes())
                .setText(R.id.textView_speed, StringUtils.extractNumber(bean.getAvgSpeed()));
    }

    @Override
    public void bindPartialItem(BaseViewHolder helper, Object item, List payloads) {
        SeHistoryTrailBean bean = (SeHistoryTrailBean) item;
        // payload 0 refreshes the start address, 1 the end address
        int flag = (int) payloads.get(0);
        int position = helper.getAdapterPosition();
        ScLatlng latlng;
        String address;
        // Any flag other than 0 or 1 leaves the row untouched.
        switch (flag) {
            case 0:
                latlng = ScLatlng.fromLatlng(new LatLng(bean.getBeginLatitude(), bean.getBeginLongitude()));
                address = addressCache.get(latlng);
                helper.setText(R.id.textView_startLocation, address);
                break;
            case 1:
                latlng = ScLatlng.fromLatlng(new LatLng(bean.getEndLatitude(), bean.getEndLongitude()));
                address = addressCache.get(latlng);
                helper.setText(R.id.textView_endLocation, address);
                break;
        }
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.riding_history);
    }

    @Override
    public void openDetail(@NonNull BaseViewHolder helper, Object item) {
        SeHistoryTrailBean bean = (SeHistoryTrailBean) item;
        startActivity(new Intent(this, ScTrailDetailActivity.class)
                .putExtra("intent_key0", bean));
    }


    @Override
    public void deleteItems(List items) {
        // A null or empty selection returns before any request is built.
        if (items == null || items.size() == 0) return;
        // Joins the point IDs with commas and no trailing separator; for example, IDs 435992 and
        // 435993 give "435992,435993".
        StringBuilder builder = new StringBuilder();
        boolean isFirst = true;
        for (Object item : items) {
            SeHistoryTrailBean bean = (SeHistoryTrailBean) item;
            if (isFirst) {
                isFirst = false;
            } else {
                builder.append(",");
            }
            builder.append(bean.getPointId());
        }
        SocoRequest.Builder<String> requestBuilder = new SocoRequest.Builder<>();
        requestBuilder.listener = this;
        requestBuilder.withDialog(loadingDialog);
        requestBuilder.withObservable(ApiClient.createRepairService().removeTrailPoints(builder.toString()));
        requestBuilder.callback = new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // For each deleted item, scans the adapter list for the first equal element,
                // removes it and notifies that exact index. The inner scan restarts for every
                // target, so earlier removals cannot leave a stale index, and each target removes
                // at most one row.
                for (int i = items.size() - 1; i >= 0; i--) {
                    Object target = items.get(i);
                    for (int j = 0; j < adapter.getData().size(); j++) {
                        Object current = adapter.getItem(j);
                        if (current != null && current.equals(target)) {
                            adapter.getData().remove(j);
                            adapter.notifyItemRemoved(j);
                            break;
                        }
                    }
                }
                // The selection is reset only after a successful delete. On failure, both the
                // selection and the rows stay as they were.
                setSelectAllState(false);
                selectedItems.clear();
                // Deleting every visible row shows the refresh spinner and calls onRefresh, so the
                // list is refilled rather than left empty.
                if (adapter.getData().size() == 0) {
                    refreshLayout.setRefreshing(true);
                    onRefresh();
                }
            }
        };
        requestBuilder.build().execute();
    }

    @Override
    public void loadData(final boolean flushMode) {
        // pageBody is changed before the request, so it always holds the number of the page being
        // fetched: 1 for a refresh, otherwise the next page.
        if (flushMode) {
            pageBody.setPageNum(1);
        } else {
            pageBody.nextPage();
        }
        SocoRequest.Builder<ScPageBean<SeHistoryTrailBean>> requestBuilder = new SocoRequest.Builder<>();
        requestBuilder.listener = this;
        requestBuilder.withObservable(ApiClient.createRepairService().getTrailHistoryPage(pageBody));
        requestBuilder.callback = new ResponseCallback<ScPageBean<SeHistoryTrailBean>>() {
            @Override
            public void onSuccess(ScPageBean<SeHistoryTrailBean> data) {
                if (data != null) {
                    if (data.getList() != null) {
                        // The ordered set keeps existing rows first and then the new page, and
                        // drops any incoming record equal to one already listed. A first-page
                        // response skips the old rows, so it replaces the list.
                        LinkedHashSet<Object> set = new LinkedHashSet<>();
                        if (!data.isFirstPage()) {
                            set.addAll(adapter.getData());
                        }
                        set.addAll(data.getList());
                        adapter.getData().clear();
                        adapter.getData().addAll(set);
                        adapter.notifyDataSetChanged();
                        // In select-all mode, rows from the new page join the selection as well.
                        if (selectAll) {
                            selectedItems.clear();
                            selectedItems.addAll(adapter.getData());
                        }
                    }
                    refreshLayout.setRefreshing(false);
                    adapter.loadMoreComplete();
                    // Load-more is switched off once the server reports the last page.
                    adapter.setEnableLoadMore(!data.isLastPage());
                }
                // The empty view is set on every successful response, including one with null
                // data.
                adapter.setEmptyView(R.layout.item_empty_view, recyclerView);
                if (data != null) {
                    // Only the page just received is looked up. Rows loaded earlier already had
                    // their lookups started.
                    fetchAddresses(data.getList());
                }
            }
        };
        requestBuilder.build().execute();
    }

    /**
     * Checks the start and end coordinates of every record separately and issues one lookup per
     * coordinate missing from the cache. The cache fills only when results arrive, so two records
     * with the same uncached point each send a request. Callbacks find the row again with
     * indexOf(bean) instead of the loop index, because the list may have changed in the meantime.
     */
    public final void fetchAddresses(List<SeHistoryTrailBean> data) {
        if (data == null || data.size() == 0) return;
        for (int i = 0; i < data.size(); i++) {
            SeHistoryTrailBean bean = data.get(i);
            LatLng startPoint = new LatLng(bean.getBeginLatitude(), bean.getBeginLongitude());
            ScLatlng latlng = ScLatlng.fromLatlng(startPoint);
            String address = addressCache.get(latlng);
            if (address == null) {
                final int index = i;
                OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                        // Do nothing
                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                        // A null result caches nothing, so a later fetchAddresses call for this
                        // record will request it again.
                        if (reverseGeoCodeResult == null) return;
                        String newAddress = reverseGeoCodeResult.getAddress();
                        addressCache.put(ScLatlng.fromLatlng(startPoint), newAddress);
                        // This is a full rebind of the row's position in the adapter list,
                        // not a payload update.
                        int position = adapter.getData().indexOf(bean);
                        // A row that has since been removed, or not yet added, gives -1 and is
                        // skipped.
                        if (position >= 0) adapter.notifyItemChanged(position);
                    }
                };
                GeoCodeHelper.reverseGeoCode(startPoint.latitude, startPoint.longitude,
                        listener);
            }
            // The end point follows the same cache check and lookup as the start point, with its
            // own listener.
            LatLng endPoint = new LatLng(bean.getEndLatitude(), bean.getEndLongitude());
            latlng = ScLatlng.fromLatlng(endPoint);
            address = addressCache.get(latlng);
            if (address == null) {
                final int index = i;
                OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                        // Do nothing
                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                        if (reverseGeoCodeResult == null) return;
                        String newAddress = reverseGeoCodeResult.getAddress();
                        // The key is rebuilt from the captured endPoint, matching the key that
                        // bindItem derives from the bean's end coordinates.
                        addressCache.put(ScLatlng.fromLatlng(endPoint), newAddress);
                        int position = adapter.getData().indexOf(bean);
                        if (position >= 0) adapter.notifyItemChanged(position);
                    }
                };
                GeoCodeHelper.reverseGeoCode(endPoint.latitude, endPoint.longitude,
                        listener);
            }

        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_history_trail;
    }
}
