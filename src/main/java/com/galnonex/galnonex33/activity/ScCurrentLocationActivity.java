/*
 * Shows a Baidu map with the device's last reported position from the intent and the phone's live
 * location. initView fills the header from the device info and requests location updates. Each
 * update recenters the map and replaces the phone marker, and the buttons jump the camera to
 * either point. The MapView lifecycle is forwarded from the activity callbacks. The location
 * listener is removed in onDestroy before the map is destroyed.
 */
package com.galnonex.galnonex33.activity;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.galnonex.lib.utils.LocationUtils;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.fragment.ScHomeFragment;
import com.galnonex.galnonex33.network.bean.ScDeviceInfoBean;
import com.galnonex.galnonex33.util.SessionCache;

import org.jetbrains.annotations.NotNull;

import app.map.GeoCoder;

public class ScCurrentLocationActivity extends ScBaseActivity {

	/**
	 * Stays null if the activity is torn down before initView runs, which is why each lifecycle
	 * forward checks it.
	 */
	public TextureMapView mapView;
	public BaiduMap baiduMap;
	// 设备位置坐标
	public LatLng vehicleLatLng;
	// 手机通过定位获取的当前位置
	public Location lastLocation;
	/**
	 * Created only when the intent carries device info. When it is null, onDestroy skips
	 * removeUpdates.
	 */
	public LocationListener locationListener;
	// 手机当前位置的标记，新位置到来时替换
	private Overlay phoneMarker;

	/**
	 * Copies latitude and longitude unchanged; any conversion to the map's coordinate system is
	 * left to GeoCoder.
	 */
	@NonNull
	public static LatLng toLatLng(@NonNull Location location) {
		return new LatLng(location.getLatitude(), location.getLongitude());
	}

	@Override
	public String[] getPermissions() {
		return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
	}

	@Override
	public void initView() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			//全屏布局，状态栏使用深色字体
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		mapView = findViewById(R.id.mapView);
		baiduMap = mapView.getMap();

		ViewUtils.applyStatusBarMargin(findView(R.id.linearLayout_button));

		setClickListeners(R.id.view_back_clickable,
				R.id.view_service_clickable,
				R.id.view_phonePosition_clickable,
				R.id.view_vehiclePosition_clickable);

		//加载默认头像
		Glide.with(this).load(R.drawable.icon_default_avatar)
				.apply(RequestOptions.bitmapTransform(new RoundedCorners(ViewUtils.dpToPx(this, 110f))))
				.into(findViewOfType(R.id.imageView_icon, ImageView.class));
		// Without an intent, the screen keeps only the default header and no location updates are
		// requested.
		final Intent intent = getIntent();
		if (intent == null) {
			return;
		}
		// The device info comes under "intent_key0" and the display name under "intent_key1".
		final ScDeviceInfoBean deviceInfoBean = (ScDeviceInfoBean) getExtra("intent_key0");
		if (deviceInfoBean != null) {
			findViewOfType(R.id.textView_updateTime, TextView.class).setText(deviceInfoBean.getLastGpsTime());
			findViewOfType(R.id.textView_gps, TextView.class)
					.setCompoundDrawablesWithIntrinsicBounds(0, 0, ScHomeFragment.SignalIconHelper.getSignalIconByStrength(deviceInfoBean.getGps()), 0);
			findViewOfType(R.id.textView_gsm, TextView.class)
					.setCompoundDrawablesWithIntrinsicBounds(0, 0, ScHomeFragment.SignalIconHelper.getSignalIconByLevel(deviceInfoBean.getGsm()), 0);
		}
		findViewOfType(R.id.textView_name, TextView.class).setText(intent.getStringExtra("intent_key1"));
		// When logged out, the signal icons are forced to the values for strength 15 and level 4,
		// replacing any values from the device info.
		if (SessionCache.isLoggedOut) {
			findViewOfType(R.id.textView_gps, TextView.class)
					.setCompoundDrawablesWithIntrinsicBounds(0, 0, ScHomeFragment.SignalIconHelper.getSignalIconByStrength(15), 0);
			findViewOfType(R.id.textView_gsm, TextView.class)
					.setCompoundDrawablesWithIntrinsicBounds(0, 0, ScHomeFragment.SignalIconHelper.getSignalIconByLevel(4), 0);
		}
		// No device info means neither a vehicle marker nor a location listener is set up.
		if (deviceInfoBean == null) {
			return;
		}
		// A zero coordinate counts as "no fix". For example, lat 0 with lng 116 leaves
		// vehicleLatLng null, and the vehicle-position button is hidden below.
		if (deviceInfoBean.getLongitude() != 0 && deviceInfoBean.getLatitude() != 0) {
			vehicleLatLng = new LatLng(deviceInfoBean.getLatitude(), deviceInfoBean.getLongitude());
		}
		if (vehicleLatLng != null) {
			GeoCoder.zoomTo(baiduMap, vehicleLatLng, 15f);
			GeoCoder.addMarker(baiduMap, vehicleLatLng, R.drawable.icon_location_round_green);
		} else {
			findView(R.id.view_vehiclePosition_clickable).setVisibility(View.INVISIBLE);
		}
		locationListener = new LocationListener() {
			@Override
			public void onLocationChanged(@Nullable Location location) {
				// baiduMap is checked because an update can arrive after the map is gone.
				if (location == null || baiduMap == null) return;
				// Each fix recenters the map at zoom 15. lastLocation keeps the newest fix for the
				// phone-position button.
				GeoCoder.zoomTo(baiduMap, toLatLng(location), 15f);
				lastLocation = location;
				// The previous marker is removed first, so only one phone marker is ever on the
				// map.
				if (phoneMarker != null) phoneMarker.remove();
				// The anchor at 0.5, 0.5 centres the round icon on the point rather than pinning
				// its bottom edge there.
				phoneMarker = baiduMap.addOverlay(new MarkerOptions()
						.position(GeoCoder.toMapLatLng(toLatLng(location)))
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location_round_red))
						.anchor(0.5f, 0.5f));
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {}

			@Override
			public void onProviderEnabled(String provider) {}

			@Override
			public void onProviderDisabled(String provider) {}
		};
		// The string passed to requestLocation is the open_gps prompt text.
		LocationUtils.requestLocation(this, locationListener, getString(R.string.open_gps));
	}

	@Override
	public void onClicked(View v) {
		int id = v.getId();
		if (id == R.id.view_back_clickable) {
			onBackPressed();
		} else if (id == R.id.view_phonePosition_clickable) {
			// The button does nothing until a first fix has arrived.
			if (lastLocation != null) {
				GeoCoder.moveTo(baiduMap, toLatLng(lastLocation));
			}
		} else if (id == R.id.view_vehiclePosition_clickable) {
			// This can only be null if the button was never hidden, so the check guards against a
			// click that is already under way.
			if (vehicleLatLng != null) {
				GeoCoder.moveTo(baiduMap, vehicleLatLng);
			}
		} else if (id == R.id.view_service_clickable) {
			openActivity(ScServicePointActivity.class);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null) mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mapView != null) mapView.onPause();
	}

	@Override
	public void onDestroy() {
		// Updates are removed before mapView.onDestroy(), so no fix arrives for a destroyed map.
		LocationManager mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		if (mLocationManager != null && locationListener != null) {
			mLocationManager.removeUpdates(locationListener);
		}
		if (mapView != null) mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_current_location;
	}

	@Override
	public void onSaveInstanceState(@NotNull Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map saves its own state into the same bundle after the activity has saved its state.
		if (mapView != null) mapView.onSaveInstanceState(outState);
	}

}
