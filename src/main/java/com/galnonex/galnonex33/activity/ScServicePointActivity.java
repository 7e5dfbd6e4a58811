/*
 * Lists repair service points around a location and filters them by typed text. initView picks
 * where the coordinates come from. When logged out it asks for a location fix. When logged in, it
 * uses cached device info, or fetches device info when only a device is known, or otherwise asks
 * for a location fix. The cached-coordinate path calls requestServicePoints directly. The other
 * paths hand off to listener or callback objects. Each response replaces servicePoints, and
 * filterStations then pushes either the whole list or the matching subset into the adapter; the
 * search box also calls it on every edit.
 */
package com.galnonex.galnonex33.activity;

import android.Manifest;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.location.GeoCoder;
import app.network.ApiClient;
import app.network.ResponseCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnonex.lib.network.SocoRequest;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.network.bean.ScDeviceInfoBean;
import com.galnonex.galnonex33.network.bean.ScPageBean;
import com.galnonex.galnonex33.network.bean.SeServicePointBean;
import com.galnonex.galnonex33.network.body.SeRepairStationBody;
import com.galnonex.galnonex33.ui.ScTitleBar;
import com.galnonex.galnonex33.util.SessionCache;
import app.dialog.DialogFactory;

import java.util.ArrayList;

public class ScServicePointActivity extends ScBaseActivity {

    /**
     * Row position that gets the "nearest" label and the yellow location icon. Only the first row
     * of the current data, filtered or not, is marked this way.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Rebuilt on every requestServicePoints call, so it always describes the last request sent.
     */
    public SeRepairStationBody repairStationBody;
    /**
     * Full, unfiltered result. When the search text is empty the adapter is given this very list;
     * otherwise it gets a new filtered list.
     */
    public final ArrayList<SeServicePointBean> servicePoints = new ArrayList<>();
    public BaseQuickAdapter<SeServicePointBean, BaseViewHolder> adapter;
    public RecyclerView recyclerView;
    /**
     * Set here only on the cached-device-info path. It is passed to the map screen as is, so it
     * may be null there.
     */
    public ScDeviceInfoBean deviceInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_point;
    }

    @Override
    public String[] getPermissions() {
        return new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    @Override
    public void initView() {
        // The title bar's right icon routes its taps to onClicked below.
        findViewOfType(R.id.scTitleBar, ScTitleBar.class).getRightImageView().setOnClickListener(this);

        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<SeServicePointBean, BaseViewHolder>(R.layout.item_service_point) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, SeServicePointBean item) {
                // The distance text goes on the img_button view. Only the row at DEFAULT_INDEX
                // shows the nearest label.
                helper.setText(R.id.img_button, item.getDistance())
                        .setText(R.id.textView_name, item.getStationname())
                        .setText(R.id.textView_detail, item.getAddress())
                        .setVisible(R.id.textView_nearest, helper.getAdapterPosition() == DEFAULT_INDEX);
                ((TextView) helper.getView(R.id.textView_detail))
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(
                                helper.getAdapterPosition() == DEFAULT_INDEX ? R.drawable.icon_location_yellow : R.drawable.icon_location_white,
                                0, 0, 0);

                TextView callButton = helper.getView(R.id.textView_call);
                // The call button is hidden when the point has no phone number, but a listener is
                // still attached to it.
                callButton.setVisibility(TextUtils.isEmpty(item.getPhoneno()) ? View.GONE : View.VISIBLE);
                // The same listener class is built with 0 for the call button and 1 for the whole
                // row.
                callButton.setOnClickListener(new ServicePointClickListener(ScServicePointActivity.this, item, 0));
                helper.itemView.setOnClickListener(new ServicePointClickListener(ScServicePointActivity.this, item, 1));
            }
        };
        recyclerView.setAdapter(adapter);
        EditText searchInput = (EditText) this.findView(R.id.que_shouquan);
        // Filtering reruns after every edit. It reads the box's current text rather than the
        // Editable passed in.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                filterStations();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        searchInput.setOnEditorActionListener(new EditorActionListener(this));
        // 获取定位地址
        if (SessionCache.isLoggedOut) {
            // Logged out: the session's device data is not consulted, and only a location request
            // is made.
            GeoCoder.requestLocation(new ServicePointLocationListener(this));
        } else {
            ScDeviceInfoBean deviceInfo = SessionCache.deviceInfo;
            if (deviceInfo != null) {
                // Logged in with cached device info: its stored coordinates are used at once and
                // kept for the map screen.
                this.deviceInfo = deviceInfo;
                this.requestServicePoints(deviceInfo.getLatitude(), deviceInfo.getLongitude());
            } else {
                if (SessionCache.device != null) {
                    // No cached info, but a device is known: fetch its info under a loading
                    // dialog, and DeviceInfoCallback takes the response.
                    SocoRequest.Builder request = new SocoRequest.Builder<>();
                    request.owner = this;
                    request.withDialog(DialogFactory.showLoadingDialog(this));
                    request.withObservable(ApiClient.createRepairService().getDeviceInfo(SessionCache.device.getDeviceNo()));
                    request.callback = new DeviceInfoCallback(this);
                    request.build().execute();
                } else {
                    // Neither cached info nor a device: ask for a location, through a different
                    // listener class than the logged-out path uses.
                    GeoCoder.requestLocation(new ServicePointLocationReceiver(this));
                }
            }
        }
    }


    /**
     * Asks for all service points around the given coordinates and shows them through
     * filterStations.
     */
    public void requestServicePoints(double latitude, double longitude) {
        repairStationBody = new SeRepairStationBody();
        repairStationBody.setCurrLat(latitude);
        repairStationBody.setCurrLng(longitude);
        // Integer.MAX_VALUE for page size and distance, with page 1, requests every point in a
        // single response, so no further pages are loaded.
        repairStationBody.setPageSize(Integer.MAX_VALUE);
        repairStationBody.setDistance(Integer.MAX_VALUE);
        repairStationBody.setPageNum(1);
        SocoRequest.Builder request = new SocoRequest.Builder<>();
        request.owner = ScServicePointActivity.this;
        request.withDialog(DialogFactory.showLoadingDialog(ScServicePointActivity.this));
        request.withObservable(ApiClient.createRepairService().getNearbyServicePoints(repairStationBody));
        request.callback = new ResponseCallback<ScPageBean<SeServicePointBean>>() {
            @Override
            public void onSuccess(ScPageBean<SeServicePointBean> response) {
                // A null response leaves the current list and adapter as they were.
                if (response != null) {
                    servicePoints.clear();
                    servicePoints.addAll(response.getList());
                    // Re-applies any text already typed, so fresh data still respects the current
                    // filter.
                    filterStations();
                }
            }
        };
        request.build().execute();

    }

    public void filterStations() {
        // Nothing to filter until servicePoints has data, so typing before the first non-empty
        // response changes nothing.
        if (adapter == null || servicePoints.size() == 0) {
            return;
        }
        EditText editText = findViewOfType(R.id.que_shouquan, EditText.class);
        String inputText = editText.getText().toString();

        if (TextUtils.isEmpty(inputText)) {
            adapter.setNewData(servicePoints);
        } else {
            ArrayList<SeServicePointBean> newData = new ArrayList<>();
            for(SeServicePointBean nstation : servicePoints){
                // Case-sensitive substring match on city, address or station name; any one match
                // keeps the point, and null fields are skipped. For example, "Road" matches the
                // address "12 Main Road" but not "12 main road".
                if ((nstation.getCity() != null && nstation.getCity().contains(inputText)) ||
                        (nstation.getAddress() != null && nstation.getAddress().contains(inputText)) ||
                        (nstation.getStationname() != null && nstation.getStationname().contains(inputText))) {
                    newData.add(nstation);
                }
            }
            adapter.setNewData(newData);
        }
    }

    @Override
    public void onClicked(View v) {
        // Only the right icon opens the map. The map gets the full list, not the filtered subset
        // on screen.
        if (v.getId() == R.id.imageView_rightImage) {
            startActivity(new Intent(ScServicePointActivity.this, ScServiceMapActivity.class)
                    .putExtra("intent_key0", servicePoints)
                    .putExtra("intent_key1", deviceInfo));
        }
    }
}
