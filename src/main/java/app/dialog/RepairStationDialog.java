/*
 * Bottom dialog that lists repair stations and searches them by shop name, using the device's last
 * known location. The constructor fills the list from the given stations, reads a cached GPS or
 * network fix into latitude and longitude, and wires up the search box. Pressing Enter sends a
 * request, and its RepairStationCallback either replaces the adapter data or shows emptyView.
 * Tapping a row passes the station to the host activity, which must implement
 * OnStationPickedListener, and then closes the dialog.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.RepairApiClient;

import com.branodex.cocoadialog.CocoaDialogStyle;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnonex.lib.network.RequestListener;
import com.galnonex.lib.network.SocoRequest;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.ScBaseActivity;
import com.galnonex.galnonex33.network.bean.RepairStationBean;
import com.galnonex.galnonex33.network.body.RepairBody;

import java.util.ArrayList;
import java.util.List;

public class RepairStationDialog extends Dialog implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {

    public static final int NONE = 0;

    public final EditText searchInput;
    public final ImageView clearButton;
    /**
     * Public so that RepairStationCallback can replace its data. The list starts with the stations
     * passed to the constructor.
     */
    public BaseQuickAdapter<RepairStationBean, BaseViewHolder> adapter;
    /**
     * Shown by RepairStationCallback when a search returns nothing or fails.
     */
    public final View emptyView;
    /**
     * Both stay null when no provider has a cached fix, and onEditorAction then refuses to search.
     */
    public String latitude;
    public String longitude;

    @SuppressLint("MissingPermission")
    public RepairStationDialog(@NonNull Activity context, ArrayList<RepairStationBean> stations) {
        super(context, R.style.style_dialog);
        // The cast throws ClassCastException unless the host activity implements
        // OnStationPickedListener.
        OnStationPickedListener stationPickedListener = (OnStationPickedListener) context;
        setContentView(R.layout.dialog_select_repair_station);
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Three quarters of the screen height. The multiply comes before the divide so integer
            // math keeps precision, for example 1920 px gives 1440 px.
            attributes.height = 3 * context.getResources().getDisplayMetrics().heightPixels / 4;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(attributes);
        }
        RecyclerView recyclerView = findViewById(R.id.list);
        searchInput = findViewById(R.id.search_input);
        clearButton = findViewById(R.id.clear);
        clearButton.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseQuickAdapter<RepairStationBean, BaseViewHolder>(R.layout.item_select_repair_station, stations) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, RepairStationBean item) {
                // Each row shows name, distance, phone with a prefix label, and address. The
                // container is registered as a child click target, which is what makes the
                // item-child listener below fire.
                holder.setText(R.id.name, item.getShopName())
                        .setText(R.id.distance, item.getDistance())
                        .setText(R.id.phone, "电话：" + item.getMobile())
                        .setText(R.id.address, item.getAddress())
                        .addOnClickListener(R.id.container);
            }
        };
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The lambda's own adapter parameter shadows the field, so the typed field is reached
            // through this.
            RepairStationBean item = this.adapter.getItem(position);
            // The listener gets the station before dismiss runs.
            stationPickedListener.onStationPicked(item);
            dismiss();
        });
        recyclerView.setAdapter(adapter);

        //加载提示框
        com.branodex.cocoadialog.CocoaDialog.Builder loadingBuilder = new com.branodex.cocoadialog.CocoaDialog.Builder(context, CocoaDialogStyle.custom);
        View loadingView = LayoutInflater.from(context).inflate(com.galnonex.lib.R.layout.dialog_loading, null, false);
        Animation animation = AnimationUtils.loadAnimation(context, com.galnonex.lib.R.anim.dialog_loading_animation);
        ImageView loadingImage = loadingView.findViewById(com.galnonex.lib.R.id.dialog_loading_iv_loading);
        TextView descriptionText = loadingView.findViewById(com.galnonex.lib.R.id.tv_dialog_desc);
        String description = null;
        if (TextUtils.isEmpty(description)) {
            descriptionText.setVisibility(View.GONE);
        } else {
            descriptionText.setText(description);
            descriptionText.setVisibility(View.VISIBLE);
        }
        loadingImage.setAnimation(animation);
        loadingImage.startAnimation(animation);
        loadingBuilder.c = -2;
        loadingBuilder.d = -2;
        loadingBuilder.f = loadingView;
        loadingBuilder.b();

        // Inflated against the RecyclerView to get its layout params but not attached to it. It
        // appears only once setEmptyView is called.
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_no_station, recyclerView, false);
        searchInput.setOnEditorActionListener(this);
        searchInput.addTextChangedListener(this);
        // The lint location-permission check is suppressed on this constructor, and
        // getLastKnownLocation needs that permission at runtime. Only cached fixes are read, GPS
        // first with network as fallback, and no updates are requested. So latitude and longitude
        // are set here or not at all.
        LocationManager locationManager = (LocationManager) this.getContext().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        Location location = null;
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (location == null) {
            //GPS未取到位置时使用网络定位
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
        if (location != null) {
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the clear button only while the box holds text.
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(clearButton)) {
            // Clearing the text triggers afterTextChanged, which hides the clear button again.
            searchInput.setText("");
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only an Enter key-down event starts a search. Actions that arrive with a null event fall
        // through and return false.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Empty input still consumes the Enter press but sends nothing.
            if (searchInput.getText().length() > 0) {
                // With no location fix the search is refused, and a toast asks the user to try
                // again once positioning is done.
                if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                    ViewUtils.showToastMessage("定位中, 请稍后再试");
                    return true;
                }
                String shopName = searchInput.getText().toString();
                RepairBody body = new RepairBody();
                body.setShopName(shopName);
                body.setLat(latitude);
                body.setLng(longitude);
                SocoRequest.Builder<List<RepairStationBean>> requestBuilder = new SocoRequest.Builder<>();
                // The host activity becomes the request listener, and supplies its loading dialog,
                // only when it is of those types.
                if (getContext() instanceof RequestListener) {
                    requestBuilder.listener = (RequestListener) getContext();
                }
                if (getContext() instanceof ScBaseActivity) {
                    requestBuilder.withDialog(((ScBaseActivity) getContext()).loadingDialog);
                }
                requestBuilder.withObservable(RepairApiClient.getService().queryRepairByShopName(body));
                // The callback writes results straight into this dialog's adapter and empty view.
                requestBuilder.callback = new RepairStationCallback(this);
                SocoRequest<List<RepairStationBean>> request = requestBuilder.build();
                request.execute();
            }
            return true;
        }
        return false;
    }

    public interface OnStationPickedListener {
        /**
         * Implemented by the host activity. It receives the tapped station just before the dialog
         * dismisses itself.
         */
        public void onStationPicked(RepairStationBean stationPickedListener);
    }
}
