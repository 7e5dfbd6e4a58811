/*
 * Shows service points on a map around a centre location and lets the user pick one to see its
 * details. initView chooses the centre from the ScDeviceInfoBean in extra "intent_key1", or, when
 * that is absent, from a location request. Either way, showLocation zooms there, drops a yellow
 * marker, and adds a black marker for each service point in extra "intent_key0", recording each
 * marker's point in markerToPoint. Tapping a marker turns it green, restores the previous
 * selection, fills the name, address, call and navigate views from its point, and moves the map.
 * The map view's lifecycle is forwarded from the matching activity callbacks.
 */
package com.galnonex.galnonex33.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.galnonex.lib.activity.ClickHandler;
import com.galnonex.lib.utils.ActivityStack;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.network.bean.ScDeviceInfoBean;
import com.galnonex.galnonex33.network.bean.SeServicePointBean;

import java.util.ArrayList;
import java.util.Hashtable;

import org.jetbrains.annotations.NotNull;

import app.map.GeoCoder;

public class ScServiceMapActivity extends ScBaseActivity implements BaiduMap.OnMarkerClickListener{
     public static final int DEFAULT_VALUE = 0;
     public TextureMapView mapView;
     public BaiduMap baiduMap;
     public final ArrayList<SeServicePointBean> servicePoints = new ArrayList<>();
     /**
      * Filled only in showLocation and read in onMarkerClick; the location marker is never put
      * here, so tapping it finds no point and leaves the detail views as they were.
      */
     public Hashtable<Marker, SeServicePointBean> markerToPoint = new Hashtable<>();
     /**
      * The marker currently drawn green, kept so the next tap can give it back its yellow or black
      * icon.
      */
     public Marker selectedMarker;
     /**
      * Null until showLocation runs; the phone-position button and onMarkerClick both depend on
      * it.
      */
     public Marker locationMarker;  // 保存位置标记的引用

     @Override
     public int getLayoutId() {
         return R.layout.activity_service_map;
     }

     @Override
     public void onCreate(@Nullable Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
     }

     @Override
     public void initView() {
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
             // On API 23 and later, content is drawn behind a light status bar, so the button row
             // gets a status bar margin below.
             getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
         }

         View buttonContainer = findView(R.id.linearLayout_button);
         ViewUtils.applyStatusBarMargin(buttonContainer);

         mapView = (TextureMapView)findViewById(R.id.mapView);
         baiduMap = mapView.getMap();
         setClickListeners(R.id.view_back_clickable, R.id.view_phonePosition_clickable, R.id.imageView_service_points);

         ImageView iconImage = findViewOfType(R.id.imageView_icon, ImageView.class);
         // The logo is loaded with corners rounded by 110 dp converted to pixels.
         Glide.with(this)
                 .load(R.mipmap.app_logo)
                 .apply(RequestOptions.bitmapTransform(new RoundedCorners(ViewUtils.dpToPx(this, 110.0F))))
                 .into(iconImage);

         baiduMap.setOnMarkerClickListener(this);
         // 获取地图中心位置
         ScDeviceInfoBean deviceInfo = (ScDeviceInfoBean) getExtra("intent_key1");
         // Without device info the centre comes from the location callback, so the markers appear
         // only once a location arrives.
         if (deviceInfo == null) {
             // 如果deviceInfo为空，尝试获取当前位置
             app.location.GeoCoder.requestLocation(new BDAbstractLocationListener() {
                 @Override
                 public void onReceiveLocation(BDLocation bdLocation) {
                     LatLng currentLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                     // 显示位置信息
                     showLocation(currentLatLng);
                 }
             });
         } else {
             // 如果有deviceInfo，使用其坐标
             LatLng targetLocation = new LatLng(deviceInfo.getLatitude(), deviceInfo.getLongitude());
             // 显示位置信息
             showLocation(targetLocation);
         }
     }

     public void showLocation(LatLng location) {
         // Zoom level 10 is also used by the phone-position button, so returning to the centre
         // restores the same view.
         GeoCoder.zoomTo(this.baiduMap, location, 10f);
         locationMarker = GeoCoder.addMarker(baiduMap, location, R.drawable.icon_location_round_yellow);
         // 增加服务点
         servicePoints.clear();
         ArrayList<SeServicePointBean> points = (ArrayList<SeServicePointBean>)getIntent().getSerializableExtra("intent_key0");
         // When no service point list was passed, only the yellow location marker is shown.
         if (points == null) {
             return;
         }
         servicePoints.addAll(points);
         Marker firstMarker = null;
         for (SeServicePointBean servicePointInfo : servicePoints) {
             Marker marker = (Marker) this.baiduMap.addOverlay(new MarkerOptions()
                     .position(new LatLng(servicePointInfo.getPointlat(), servicePointInfo.getPointlng()))
                     .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location_round_black))
                     .anchor(0.5f, 0.5f));
             markerToPoint.put(marker, servicePointInfo);
             if (firstMarker == null) {
                 firstMarker = marker;
             }
         }
         if (firstMarker != null) {
             // Only the first service marker added is handed to the runnable, which is posted to
             // the map view's message queue.
             mapView.post(new androidx.constraintlayout.motion.widget.a_2(this, firstMarker));
         }
     }

     @Override
     public void onClicked(View view) {
         int id = view.getId();
         if (id == R.id.view_phonePosition_clickable) {
             // Before showLocation has run there is no centre to return to, so the tap does
             // nothing.
             if (locationMarker == null) return; // Return if the location marker does not exist
             GeoCoder.zoomTo(baiduMap, locationMarker.getPosition(), 10f); // Center the map on the location marker
         } else if (id == R.id.view_back_clickable) {
             onBackPressed();
         } else if (id == R.id.imageView_service_points) {
             ActivityStack.popUntil(ScServicePointActivity.class, false);
         }
     }

     /**
      * Marker点击
      */
     @Override
     public boolean onMarkerClick(Marker marker) {
         // A null marker is reported as handled without changing any selection.
         if (marker == null) {
             return true;
         }

         // 还原上一个选中的Marker
         if (selectedMarker != null) {
             // The previous selection gets yellow back if it was the location marker and black
             // otherwise.
             selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(selectedMarker == locationMarker
                     ? R.drawable.icon_location_round_yellow : R.drawable.icon_location_round_black));
         }

         // 设置当前选中的Marker
         selectedMarker = marker;
         selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location_round_green));

         SeServicePointBean servicePointInfo = markerToPoint.get(marker);
         if (servicePointInfo != null) {
             findViewOfType(R.id.textView_name, TextView.class).setText(servicePointInfo.getStationname());
             findViewOfType(R.id.textView_address, TextView.class).setText(servicePointInfo.getAddress());
             TextView callTextView = (TextView) findView(R.id.textView_call);
             // The call button is hidden when the point has no phone number, whether it is null or
             // empty.
             boolean isStationPhoneNumberVisible = !TextUtils.isEmpty(servicePointInfo.getPhoneno());
             callTextView.setVisibility(isStationPhoneNumberVisible ? View.VISIBLE : View.GONE);
             callTextView.setOnClickListener(new ClickHandler(this, servicePointInfo));

             findView(R.id.textView_navigate).setOnClickListener(new ClickHandler(this, marker));
         }

         // 仅在baiduMap、locationMarker都不为null且服务点不是当前位置时移动地图
         if (baiduMap != null && locationMarker != null &&
                 !marker.getPosition().equals(locationMarker.getPosition())) {
             GeoCoder.moveTo(baiduMap, marker.getPosition());
         }

         // Every path ends by returning true.
         return true;
     }

     @Override
     public void onResume() {
         super.onResume();
         // mapView在这个方法中必须调用。
         if (mapView != null) {
             // mapView is set in initView; the null check covers a callback that arrives before
             // it.
             mapView.onResume();
         }
     }

     @Override
     public void onPause() {
         super.onPause();
         // mapView在这个方法中必须调用。
         if (mapView != null) {
             mapView.onPause();
         }
     }

     @Override
     public void onSaveInstanceState(@NotNull Bundle outState) {
         super.onSaveInstanceState(outState);
         if (mapView != null) {
             // The map view's own state goes into the same bundle as the activity's, after the
             // super call.
             mapView.onSaveInstanceState(outState);
         }
     }

     @Override
     public void onDestroy() {
         super.onDestroy();
         // mapView在这个方法中必须调用。
         if (mapView != null) {
             // The map view is destroyed after the activity's super.onDestroy has run.
             mapView.onDestroy();
         }
     }
}
