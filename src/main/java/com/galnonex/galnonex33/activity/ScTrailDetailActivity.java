/*
 * Displays one recorded trail on a Baidu map with its summary: start and end addresses and times,
 * mileage, duration and average speed. initView reads a SeHistoryTrailBean from the launching
 * intent and obtains the map. It then gets the ordered trail points in one of two ways: by parsing
 * the embedded JSON when SessionCache.isLoggedOut is true, or by a network request built from the
 * bean. Both paths hand the list to showTrailDetails, which fills the labels, starts two reverse
 * geocodes, and draws markers and, for two or more points, a fitted camera and a polyline. The
 * fields historyTrail, mapView and baiduMap stay null when no bean arrives, which the click
 * handler and lifecycle overrides check.
 */
package com.galnonex.galnonex33.activity;

import android.app.Dialog;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galnonex.lib.network.SocoRequest;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.network.bean.SeHistoryTrailBean;
import com.galnonex.galnonex33.network.bean.SeTrailDetailBean;
import com.galnonex.galnonex33.network.body.SeTrailDetailBody;
import com.galnonex.galnonex33.util.AppUtils;
import com.galnonex.galnonex33.util.SessionCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import app.network.ApiClient;
import app.network.ResponseCallback;
import app.dialog.DialogFactory;
import app.map.GeoCodeHelper;
import app.map.GeoCoder;

/**
 * Screen built on ScBaseActivity. It supplies its layout through getLayoutId, sets up views and
 * loads data in initView, and answers clicks in onClicked; the remaining overrides pass the
 * activity lifecycle on to the map view. Every view id used here is looked up on this activity,
 * including mapView, the textView_* labels, linearLayout_button and linearLayout_bottomPanel.
 * Renaming one of them in the layout therefore requires the matching change in this class.
 */
public class ScTrailDetailActivity extends ScBaseActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Map widget looked up in initView. It stays null when the intent carries no trail bean,
     * because initView returns before the lookup. The lifecycle overrides test it before
     * forwarding, so in that case they do nothing beyond calling the superclass.
     */
    public TextureMapView mapView;
    /**
     * Map controller taken from mapView right after the lookup, and null whenever mapView is null.
     * showTrailDetails moves its camera and adds the polyline and both markers to it. The
     * phone-position click also moves its camera.
     */
    public BaiduMap baiduMap;
    /**
     * Trail summary passed in under the extra key intent_key0. Its begin and end coordinates feed
     * the reverse geocodes. Its begin time, end time, mileage, minutes and average speed feed the
     * labels. Its device id, point id and point time fill the request body, and its end
     * coordinates are where the phone-position click sends the camera.
     */
    public SeHistoryTrailBean historyTrail;
    /**
     * Formatter shared by both time labels. The pattern writes a four-digit year, a two-digit
     * month and a day, each followed by its Chinese unit character, then a 24-hour clock time with
     * seconds; an afternoon hour of two therefore prints as 14. Locale.getDefault is read once,
     * when the activity instance is created, not each time a label is formatted.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault());

    /**
     * Supplies activity_trail_detail as this screen's layout resource through the base class hook;
     * all view ids used below belong to that resource's views.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_trail_detail;
    }

    /**
     * Sets up window flags and click handling, reads the trail bean, then chooses where the point
     * list comes from. It returns early when the bean is missing, leaving mapView and baiduMap
     * null. Otherwise exactly one of the two branches runs, and each of them ends by calling
     * showTrailDetails with the list it obtained.
     */
    @Override
    public void initView() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API level 23, which is
        // Build.VERSION_CODES.M, so the flags are set only on that level or newer. On older
        // devices the window keeps its default status bar appearance and layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light-status-bar flag asks for dark status bar icons, and LAYOUT_FULLSCREEN lets
            // content be laid out beneath the status bar. Both go in one call because
            // setSystemUiVisibility replaces the whole flag set instead of adding to it; a second
            // separate call would drop the first flag.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // Runs on every API level, including those below 23 where the flags above were not set.
        // ViewUtils.applyStatusBarMargin receives the view found under the linearLayout_button id.
        ViewUtils.applyStatusBarMargin(findView(R.id.linearLayout_button));

        // Registers the back view and the phone-position view for clicks. These two ids are
        // exactly the cases onClicked switches on, so a new clickable view needs both an id here
        // and a case there. Registration happens before the bean check, so the views can be
        // clicked even when initView returns early.
        setClickListeners(R.id.view_back_clickable, R.id.view_phonePosition_clickable);
        // The extra is cast directly, so a value of another type stored under intent_key0 throws
        // ClassCastException here. A null value passes the cast and leads to the early return
        // below.
        historyTrail = (SeHistoryTrailBean) getExtra("intent_key0");
        // Without a bean there is nothing to show and no request parameters, so initView stops
        // before looking up the map. The null checks in onClicked and the lifecycle overrides
        // exist because of this path.
        if (historyTrail == null) {
            return;
        }
        // Looked up only after the bean check. Both data branches below need baiduMap to be set,
        // since showTrailDetails draws on it and is reached from either branch.
        mapView = findViewById(R.id.mapView);
        // The controller is fetched once and kept in the field; every later map operation in this
        // class goes through this one instance.
        baiduMap = mapView.getMap();

        //直接使用本地轨迹数据
        if (SessionCache.isLoggedOut) {
            // Embedded trail text used instead of a request when SessionCache.isLoggedOut is true.
            // It is one JSON object with a historydetail array and a detail2 array. Entries carry
            // createTime, deviceNo, electricity, latitude, longitude and pointId; most also carry
            // endurance, isNew, lock, speed, startup and a trailArray list. Latitude and longitude
            // are written as quoted strings. Array order is drawing order: the first element
            // becomes the start point and the last the end point.
            String trailJson = "{\n" +
                    "    \"historydetail\" : [\n" +
                    "          {\n" +
                    "          \"createTime\" : \"2018-05-08 14:00:26\",\n" +
                    "          \"deviceNo\" : 865067023245957,\n" +
                    "          \"electricity\" : 25,\n" +
                    "          \"latitude\" : \"31.15005\",\n" +
                    "          \"longitude\" : \"121.172194\",\n" +
                    "          \"modifyDate\" : \"2018-05-08 14:00:26\",\n" +
                    "          \"pointId\" : 408146\n" +
                    "          },\n" +
                    "          {\n" +
                    "          \"createTime\" : \"2018-05-08 14:00:26\",\n" +
                    "          \"deviceNo\" : 865067023245957,\n" +
                    "          \"electricity\" : 31,\n" +
                    "          \"endurance\" : 31,\n" +
                    "          \"isNew\" : 0,\n" +
                    "          \"latitude\" : \"31.150161\",\n" +
                    "          \"lock\" : 0,\n" +
                    "          \"longitude\" : \"121.172027\",\n" +
                    "          \"pointId\" : 408146,\n" +
                    "          \"speed\" : 0,\n" +
                    "          \"startup\" : 1,\n" +
                    "          \"trailArray\" :         [\n" +
                    "                                0,\n" +
                    "                                121,\n" +
                    "                                10,\n" +
                    "                                19,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                3,\n" +
                    "                                31,\n" +
                    "                                9,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                58\n" +
                    "                                ]\n" +
                    "          },\n" +
                    "          {\n" +
                    "          \"createTime\" : \"2018-05-08 14:00:31\",\n" +
                    "          \"deviceNo\" : 865067023245957,\n" +
                    "          \"electricity\" : 31,\n" +
                    "          \"endurance\" : 31,\n" +
                    "          \"isNew\" : 0,\n" +
                    "          \"latitude\" : \"31.150161\",\n" +
                    "          \"lock\" : 0,\n" +
                    "          \"longitude\" : \"121.172027\",\n" +
                    "          \"pointId\" : 408146,\n" +
                    "          \"speed\" : 0,\n" +
                    "          \"startup\" : 1,\n" +
                    "          \"trailArray\" :         [\n" +
                    "                                0,\n" +
                    "                                121,\n" +
                    "                                10,\n" +
                    "                                19,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                3,\n" +
                    "                                31,\n" +
                    "                                9,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                58\n" +
                    "                                ]\n" +
                    "          },\n" +
                    "          {\n" +
                    "          \"createTime\" : \"2018-05-08 14:00:36\",\n" +
                    "          \"deviceNo\" : 865067023245957,\n" +
                    "          \"electricity\" : 31,\n" +
                    "          \"endurance\" : 25,\n" +
                    "          \"isNew\" : 0,\n" +
                    "          \"latitude\" : \"31.1501\",\n" +
                    "          \"lock\" : 0,\n" +
                    "          \"longitude\" : \"121.172083\",\n" +
                    "          \"pointId\" : 408146,\n" +
                    "          \"speed\" : 0,\n" +
                    "          \"startup\" : 1,\n" +
                    "          \"trailArray\" :         [\n" +
                    "                                0,\n" +
                    "                                121,\n" +
                    "                                10,\n" +
                    "                                19,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                5,\n" +
                    "                                31,\n" +
                    "                                9,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                36\n" +
                    "                                ]\n" +
                    "          },\n" +
                    "          {\n" +
                    "          \"createTime\" : \"2018-05-08 14:00:41\",\n" +
                    "          \"deviceNo\" : 865067023245957,\n" +
                    "          \"electricity\" : 31,\n" +
                    "          \"endurance\" : 25,\n" +
                    "          \"isNew\" : 0,\n" +
                    "          \"latitude\" : \"31.149866\",\n" +
                    "          \"lock\" : 0,\n" +
                    "          \"longitude\" : \"121.172005\",\n" +
                    "          \"pointId\" : 408146,\n" +
                    "          \"speed\" : 0,\n" +
                    "          \"startup\" : 1,\n" +
                    "          \"trailArray\" :         [\n" +
                    "                                0,\n" +
                    "                                121,\n" +
                    "                                10,\n" +
                    "                                19,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                22,\n" +
                    "                                31,\n" +
                    "                                8,\n" +
                    "                                59,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                52\n" +
                    "                                ]\n" +
                    "          },\n" +
                    "          {\n" +
                    "          \"createTime\" : \"2018-05-08 14:00:46\",\n" +
                    "          \"deviceNo\" : 865067023245957,\n" +
                    "          \"electricity\" : 31,\n" +
                    "          \"endurance\" : 25,\n" +
                    "          \"isNew\" : 0,\n" +
                    "          \"latitude\" : \"31.149591\",\n" +
                    "          \"lock\" : 0,\n" +
                    "          \"longitude\" : \"121.172041\",\n" +
                    "          \"pointId\" : 408146,\n" +
                    "          \"speed\" : 0,\n" +
                    "          \"startup\" : 1,\n" +
                    "          \"trailArray\" :         [\n" +
                    "                                0,\n" +
                    "                                121,\n" +
                    "                                10,\n" +
                    "                                19,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                35,\n" +
                    "                                31,\n" +
                    "                                8,\n" +
                    "                                58,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                53\n" +
                    "                                ]\n" +
                    "          },\n" +
                    "          {\n" +
                    "          \"createTime\" : \"2018-05-08 14:00:52\",\n" +
                    "          \"deviceNo\" : 865067023245957,\n" +
                    "          \"electricity\" : 31,\n" +
                    "          \"endurance\" : 25,\n" +
                    "          \"isNew\" : 0,\n" +
                    "          \"latitude\" : \"31.149283\",\n" +
                    "          \"lock\" : 0,\n" +
                    "          \"longitude\" : \"121.172125\",\n" +
                    "          \"pointId\" : 408146,\n" +
                    "          \"speed\" : 0,\n" +
                    "          \"startup\" : 1,\n" +
                    "          \"trailArray\" :         [\n" +
                    "                                0,\n" +
                    "                                121,\n" +
                    "                                10,\n" +
                    "                                19,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                65,\n" +
                    "                                31,\n" +
                    "                                8,\n" +
                    "                                57,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                42\n" +
                    "                                ]\n" +
                    "          },\n" +
                    "          {\n" +
                    "          \"createTime\" : \"2018-05-08 14:00:57\",\n" +
                    "          \"deviceNo\" : 865067023245957,\n" +
                    "          \"electricity\" : 31,\n" +
                    "          \"endurance\" : 25,\n" +
                    "          \"isNew\" : 0,\n" +
                    "          \"latitude\" : \"31.148991\",\n" +
                    "          \"lock\" : 0,\n" +
                    "          \"longitude\" : \"121.172169\",\n" +
                    "          \"pointId\" : 408146,\n" +
                    "          \"speed\" : 0,\n" +
                    "          \"startup\" : 1,\n" +
                    "          \"trailArray\" :         [\n" +
                    "                                0,\n" +
                    "                                121,\n" +
                    "                                10,\n" +
                    "                                19,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                81,\n" +
                    "                                31,\n" +
                    "                                8,\n" +
                    "                                56,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                37\n" +
                    "                                ]\n" +
                    "          },\n" +
                    "          {\n" +
                    "          \"createTime\" : \"2018-05-08 14:01:05\",\n" +
                    "          \"deviceNo\" : 865067023245957,\n" +
                    "          \"electricity\" : 31,\n" +
                    "          \"endurance\" : 25,\n" +
                    "          \"isNew\" : 0,\n" +
                    "          \"latitude\" : \"31.148713\",\n" +
                    "          \"lock\" : 0,\n" +
                    "          \"longitude\" : \"121.172416\",\n" +
                    "          \"pointId\" : 408146,\n" +
                    "          \"speed\" : 0,\n" +
                    "          \"startup\" : 1,\n" +
                    "          \"trailArray\" :         [\n" +
                    "                                0,\n" +
                    "                                121,\n" +
                    "                                10,\n" +
                    "                                20,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                7,\n" +
                    "                                31,\n" +
                    "                                8,\n" +
                    "                                55,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                37\n" +
                    "                                ]\n" +
                    "          },\n" +
                    "          {\n" +
                    "          \"createTime\" : \"2018-05-08 14:01:05\",\n" +
                    "          \"deviceNo\" : 865067023245957,\n" +
                    "          \"electricity\" : 31,\n" +
                    "          \"endurance\" : 25,\n" +
                    "          \"isNew\" : 0,\n" +
                    "          \"latitude\" : \"31.148536\",\n" +
                    "          \"lock\" : 0,\n" +
                    "          \"longitude\" : \"121.172266\",\n" +
                    "          \"pointId\" : 408146,\n" +
                    "          \"speed\" : 0,\n" +
                    "          \"startup\" : 1,\n" +
                    "          \"trailArray\" :         [\n" +
                    "                                0,\n" +
                    "                                121,\n" +
                    "                                10,\n" +
                    "                                20,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                16,\n" +
                    "                                31,\n" +
                    "                                8,\n" +
                    "                                54,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                73\n" +
                    "                                ]\n" +
                    "          },\n" +
                    "          {\n" +
                    "          \"createTime\" : \"2018-05-08 14:01:11\",\n" +
                    "          \"deviceNo\" : 865067023245957,\n" +
                    "          \"electricity\" : 31,\n" +
                    "          \"endurance\" : 25,\n" +
                    "          \"isNew\" : 0,\n" +
                    "          \"latitude\" : \"31.148458\",\n" +
                    "          \"lock\" : 0,\n" +
                    "          \"longitude\" : \"121.172083\",\n" +
                    "          \"pointId\" : 408146,\n" +
                    "          \"speed\" : 0,\n" +
                    "          \"startup\" : 1,\n" +
                    "          \"trailArray\" :         [\n" +
                    "                                0,\n" +
                    "                                121,\n" +
                    "                                10,\n" +
                    "                                19,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                50,\n" +
                    "                                31,\n" +
                    "                                8,\n" +
                    "                                54,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                45\n" +
                    "                                ]\n" +
                    "          },\n" +
                    "          {\n" +
                    "          \"createTime\" : \"2018-05-08 14:01:16\",\n" +
                    "          \"deviceNo\" : 865067023245957,\n" +
                    "          \"electricity\" : 31,\n" +
                    "          \"endurance\" : 25,\n" +
                    "          \"isNew\" : 0,\n" +
                    "          \"latitude\" : \"31.148444\",\n" +
                    "          \"lock\" : 0,\n" +
                    "          \"longitude\" : \"121.171719\",\n" +
                    "          \"pointId\" : 408146,\n" +
                    "          \"speed\" : 0,\n" +
                    "          \"startup\" : 1,\n" +
                    "          \"trailArray\" :         [\n" +
                    "                                0,\n" +
                    "                                121,\n" +
                    "                                10,\n" +
                    "                                18,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                19,\n" +
                    "                                31,\n" +
                    "                                8,\n" +
                    "                                54,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                40\n" +
                    "                                ]\n" +
                    "          },\n" +
                    "          {\n" +
                    "          \"createTime\" : \"2018-05-08 14:01:21\",\n" +
                    "          \"deviceNo\" : 865067023245957,\n" +
                    "          \"electricity\" : 31,\n" +
                    "          \"endurance\" : 25,\n" +
                    "          \"isNew\" : 0,\n" +
                    "          \"latitude\" : \"31.148438\",\n" +
                    "          \"lock\" : 0,\n" +
                    "          \"longitude\" : \"121.171352\",\n" +
                    "          \"pointId\" : 408146,\n" +
                    "          \"speed\" : 0,\n" +
                    "          \"startup\" : 1,\n" +
                    "          \"trailArray\" :         [\n" +
                    "                                0,\n" +
                    "                                121,\n" +
                    "                                10,\n" +
                    "                                16,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                87,\n" +
                    "                                31,\n" +
                    "                                8,\n" +
                    "                                54,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                38\n" +
                    "                                ]\n" +
                    "          },\n" +
                    "          {\n" +
                    "          \"createTime\" : \"2018-05-08 14:01:26\",\n" +
                    "          \"deviceNo\" : 865067023245957,\n" +
                    "          \"electricity\" : 31,\n" +
                    "          \"endurance\" : 25,\n" +
                    "          \"isNew\" : 0,\n" +
                    "          \"latitude\" : \"31.148447\",\n" +
                    "          \"lock\" : 0,\n" +
                    "          \"longitude\" : \"121.170944\",\n" +
                    "          \"pointId\" : 408146,\n" +
                    "          \"speed\" : 0,\n" +
                    "          \"startup\" : 1,\n" +
                    "          \"trailArray\" :         [\n" +
                    "                                0,\n" +
                    "                                121,\n" +
                    "                                10,\n" +
                    "                                15,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                40,\n" +
                    "                                31,\n" +
                    "                                8,\n" +
                    "                                54,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                41\n" +
                    "                                ]\n" +
                    "          },\n" +
                    "          {\n" +
                    "          \"createTime\" : \"2018-05-08 14:01:31\",\n" +
                    "          \"deviceNo\" : 865067023245957,\n" +
                    "          \"electricity\" : 31,\n" +
                    "          \"endurance\" : 25,\n" +
                    "          \"isNew\" : 0,\n" +
                    "          \"latitude\" : \"31.148452\",\n" +
                    "          \"lock\" : 0,\n" +
                    "          \"longitude\" : \"121.17055\",\n" +
                    "          \"pointId\" : 408146,\n" +
                    "          \"speed\" : 0,\n" +
                    "          \"startup\" : 1,\n" +
                    "          \"trailArray\" :         [\n" +
                    "                                0,\n" +
                    "                                121,\n" +
                    "                                10,\n" +
                    "                                13,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                98,\n" +
                    "                                31,\n" +
                    "                                8,\n" +
                    "                                54,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                43\n" +
                    "                                ]\n" +
                    "          },\n" +
                    "          {\n" +
                    "          \"createTime\" : \"2018-05-08 14:01:36\",\n" +
                    "          \"deviceNo\" : 865067023245957,\n" +
                    "          \"electricity\" : 30,\n" +
                    "          \"endurance\" : 24,\n" +
                    "          \"isNew\" : 0,\n" +
                    "          \"latitude\" : \"31.148472\",\n" +
                    "          \"lock\" : 0,\n" +
                    "          \"longitude\" : \"121.170183\",\n" +
                    "          \"pointId\" : 408146,\n" +
                    "          \"speed\" : 0,\n" +
                    "          \"startup\" : 1,\n" +
                    "          \"trailArray\" :         [\n" +
                    "                                0,\n" +
                    "                                121,\n" +
                    "                                10,\n" +
                    "                                12,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                66,\n" +
                    "                                31,\n" +
                    "                                8,\n" +
                    "                                54,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                50\n" +
                    "                                ]\n" +
                    "          },\n" +
                    "          {\n" +
                    "          \"createTime\" : \"2018-05-08 14:01:41\",\n" +
                    "          \"deviceNo\" : 865067023245957,\n" +
                    "          \"electricity\" : 30,\n" +
                    "          \"endurance\" : 24,\n" +
                    "          \"isNew\" : 0,\n" +
                    "          \"latitude\" : \"31.148491\",\n" +
                    "          \"lock\" : 0,\n" +
                    "          \"longitude\" : \"121.169819\",\n" +
                    "          \"pointId\" : 408146,\n" +
                    "          \"speed\" : 0,\n" +
                    "          \"startup\" : 1,\n" +
                    "          \"trailArray\" :         [\n" +
                    "                                0,\n" +
                    "                                121,\n" +
                    "                                10,\n" +
                    "                                11,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                35,\n" +
                    "                                31,\n" +
                    "                                8,\n" +
                    "                                54,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                57\n" +
                    "                                ]\n" +
                    "          },\n" +
                    "          {\n" +
                    "          \"createTime\" : \"2018-05-08 14:01:46\",\n" +
                    "          \"deviceNo\" : 865067023245957,\n" +
                    "          \"electricity\" : 30,\n" +
                    "          \"endurance\" : 24,\n" +
                    "          \"isNew\" : 0,\n" +
                    "          \"latitude\" : \"31.148527\",\n" +
                    "          \"lock\" : 0,\n" +
                    "          \"longitude\" : \"121.169438\",\n" +
                    "          \"pointId\" : 408146,\n" +
                    "          \"speed\" : 0,\n" +
                    "          \"startup\" : 1,\n" +
                    "          \"trailArray\" :         [\n" +
                    "                                0,\n" +
                    "                                121,\n" +
                    "                                10,\n" +
                    "                                9,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                98,\n" +
                    "                                31,\n" +
                    "                                8,\n" +
                    "                                54,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                70\n" +
                    "                                ]\n" +
                    "          },\n" +
                    "          {\n" +
                    "          \"createTime\" : \"2018-05-08 14:01:51\",\n" +
                    "          \"deviceNo\" : 865067023245957,\n" +
                    "          \"electricity\" : 30,\n" +
                    "          \"endurance\" : 30,\n" +
                    "          \"isNew\" : 0,\n" +
                    "          \"latitude\" : \"31.148572\",\n" +
                    "          \"lock\" : 0,\n" +
                    "          \"longitude\" : \"121.169086\",\n" +
                    "          \"pointId\" : 408146,\n" +
                    "          \"speed\" : 0,\n" +
                    "          \"startup\": 1,\n" +
                    "          \"trailArray\" :         [\n" +
                    "                                0,\n" +
                    "                                121,\n" +
                    "                                10,\n" +
                    "                                8,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                71,\n" +
                    "                                31,\n" +
                    "                                8,\n" +
                    "                                54,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                86\n" +
                    "                                ]\n" +
                    "          },\n" +
                    "          {\n" +
                    "          \"createTime\" : \"2018-05-08 14:01:56\",\n" +
                    "          \"deviceNo\" : 865067023245957,\n" +
                    "          \"electricity\" : 30,\n" +
                    "          \"endurance\" : 30,\n" +
                    "          \"isNew\" : 0,\n" +
                    "          \"latitude\" : \"31.148638\",\n" +
                    "          \"lock\" : 0,\n" +
                    "          \"longitude\" : \"121.168819\",\n" +
                    "          \"pointId\" : 408146,\n" +
                    "          \"speed\" : 0,\n" +
                    "          \"startup\" : 1,\n" +
                    "          \"trailArray\" :         [\n" +
                    "                                0,\n" +
                    "                                121,\n" +
                    "                                10,\n" +
                    "                                7,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                75,\n" +
                    "                                31,\n" +
                    "                                8,\n" +
                    "                                55,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                10\n" +
                    "                                ]\n" +
                    "          },\n" +
                    "          {\n" +
                    "          \"createTime\" : \"2018-05-08 14:02:01\",\n" +
                    "          \"deviceNo\" : 865067023245957,\n" +
                    "          \"electricity\" : 30,\n" +
                    "          \"endurance\" : 30,\n" +
                    "          \"isNew\" : 0,\n" +
                    "          \"latitude\" : \"31.1488\",\n" +
                    "          \"lock\" : 0,\n" +
                    "          \"longitude\" : \"121.168769\",\n" +
                    "          \"pointId\" : 408146,\n" +
                    "          \"speed\" : 0,\n" +
                    "          \"startup\" : 1,\n" +
                    "          \"trailArray\" :         [\n" +
                    "                                0,\n" +
                    "                                121,\n" +
                    "                                10,\n" +
                    "                                7,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                57,\n" +
                    "                                31,\n" +
                    "                                8,\n" +
                    "                                55,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                68\n" +
                    "                                ]\n" +
                    "          },\n" +
                    "          {\n" +
                    "          \"createTime\": \"2018-05-08 14:02:06\",\n" +
                    "          \"deviceNo\" : 865067023245957,\n" +
                    "          \"electricity\" : 30,\n" +
                    "          \"endurance\" : 30,\n" +
                    "          \"isNew\" : 0,\n" +
                    "          \"latitude\" : \"31.148975\",\n" +
                    "          \"lock\" : 0,\n" +
                    "          \"longitude\" : \"121.168733\",\n" +
                    "          \"pointId\" : 408146,\n" +
                    "          \"speed\" : 0,\n" +
                    "          \"startup\" : 1,\n" +
                    "          \"trailArray\" :         [\n" +
                    "                                0,\n" +
                    "                                121,\n" +
                    "                                10,\n" +
                    "                                7,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                44,\n" +
                    "                                31,\n" +
                    "                                8,\n" +
                    "                                56,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                31\n" +
                    "                                ]\n" +
                    "          },\n" +
                    "          {\n" +
                    "          \"createTime\" : \"2018-05-08 14:02:11\",\n" +
                    "          \"deviceNo\" : 865067023245957,\n" +
                    "          \"electricity\" : 30,\n" +
                    "          \"endurance\" : 24,\n" +
                    "          \"isNew\" : 0,\n" +
                    "          \"latitude\" : \"31.149166\",\n" +
                    "          \"lock\" : 0,\n" +
                    "          \"longitude\" : \"121.1687\",\n" +
                    "          \"pointId\" : 408146,\n" +
                    "          \"speed\" : 0,\n" +
                    "          \"startup\" : 1,\n" +
                    "          \"trailArray\" :         [\n" +
                    "                                0,\n" +
                    "                                121,\n" +
                    "                                10,\n" +
                    "                                7,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                32,\n" +
                    "                                31,\n" +
                    "                                8,\n" +
                    "                                57,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0\n" +
                    "                                ]\n" +
                    "          },\n" +
                    "          {\n" +
                    "          \"createTime\" : \"2018-05-08 14:02:16\",\n" +
                    "          \"deviceNo\" : 865067023245957,\n" +
                    "          \"electricity\" : 30,\n" +
                    "          \"endurance\" : 24,\n" +
                    "          \"isNew\" : 0,\n" +
                    "          \"latitude\" : \"31.1494\",\n" +
                    "          \"lock\" : 0,\n" +
                    "          \"longitude\" : \"121.168644\",\n" +
                    "          \"pointId\" : 408146,\n" +
                    "          \"speed\" : 0,\n" +
                    "          \"startup\" : 1,\n" +
                    "          \"trailArray\" :         [\n" +
                    "                                0,\n" +
                    "                                121,\n" +
                    "                                10,\n" +
                    "                                7,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                12,\n" +
                    "                                31,\n" +
                    "                                8,\n" +
                    "                                57,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                84\n" +
                    "                                ]\n" +
                    "          },\n" +
                    "          {\n" +
                    "          \"createTime\" : \"2018-05-08 14:02:21\",\n" +
                    "          \"deviceNo\" : 865067023245957,\n" +
                    "          \"electricity\" : 30,\n" +
                    "          \"endurance\" : 24,\n" +
                    "          \"isNew\" : 0,\n" +
                    "          \"latitude\" : \"31.149652\",\n" +
                    "          \"lock\" : 0,\n" +
                    "          \"longitude\" : \"121.168644\",\n" +
                    "          \"pointId\" : 408146,\n" +
                    "          \"speed\" : 0,\n" +
                    "          \"startup\" : 1,\n" +
                    "          \"trailArray\" :         [\n" +
                    "                                0,\n" +
                    "                                121,\n" +
                    "                                10,\n" +
                    "                                7,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                12,\n" +
                    "                                31,\n" +
                    "                                8,\n" +
                    "                                58,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                75\n" +
                    "                                ]\n" +
                    "          },\n" +
                    "          {\n" +
                    "          \"createTime\" : \"2018-05-08 14:02:26\",\n" +
                    "          \"deviceNo\" : 865067023245957,\n" +
                    "          \"electricity\" : 30,\n" +
                    "          \"endurance\" : 24,\n" +
                    "          \"isNew\" : 0,\n" +
                    "          \"latitude\" : \"31.149922\",\n" +
                    "          \"lock\" : 0,\n" +
                    "          \"longitude\" : \"121.168583\",\n" +
                    "          \"pointId\" : 408146,\n" +
                    "          \"speed\" : 0,\n" +
                    "          \"startup\" : 1,\n" +
                    "          \"trailArray\" :         [\n" +
                    "                                0,\n" +
                    "                                121,\n" +
                    "                                10,\n" +
                    "                                6,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                90,\n" +
                    "                                31,\n" +
                    "                                8,\n" +
                    "                                59,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                72\n" +
                    "                                ]\n" +
                    "          },\n" +
                    "          {\n" +
                    "          \"createTime\" : \"2018-05-08 14:02:31\",\n" +
                    "          \"deviceNo\" : 865067023245957,\n" +
                    "          \"electricity\" : 30,\n" +
                    "          \"endurance\" : 24,\n" +
                    "          \"isNew\" : 0,\n" +
                    "          \"latitude\" : \"31.149997\",\n" +
                    "          \"lock\" : 0,\n" +
                    "          \"longitude\" : \"121.168458\",\n" +
                    "          \"pointId\" : 408146,\n" +
                    "          \"speed\" : 0,\n" +
                    "          \"startup\" : 1,\n" +
                    "          \"trailArray\" :         [\n" +
                    "                                0,\n" +
                    "                                121,\n" +
                    "                                10,\n" +
                    "                                6,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                45,\n" +
                    "                                31,\n" +
                    "                                8,\n" +
                    "                                59,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                99\n" +
                    "                                ]\n" +
                    "          },\n" +
                    "          {\n" +
                    "          \"createTime\" : \"2018-05-08 14:02:36\",\n" +
                    "          \"deviceNo\" : 865067023245957,\n" +
                    "          \"electricity\" : 30,\n" +
                    "          \"endurance\" : 24,\n" +
                    "          \"isNew\" : 0,\n" +
                    "          \"latitude\" : \"31.150033\",\n" +
                    "          \"lock\" : 0,\n" +
                    "          \"longitude\" : \"121.168258\",\n" +
                    "          \"pointId\" : 408146,\n" +
                    "          \"speed\" : 0,\n" +
                    "          \"startup\" : 1,\n" +
                    "          \"trailArray\" :         [\n" +
                    "                                0,\n" +
                    "                                121,\n" +
                    "                                10,\n" +
                    "                                5,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                73,\n" +
                    "                                31,\n" +
                    "                                9,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                0,\n" +
                    "                                12\n" +
                    "                                ]\n" +
                    "          },\n" +
                    "          {\n" +
                    "          \"createTime\" : \"2018-05-08 14:02:40\",\n" +
                    "          \"deviceNo\" : 865067023245957,\n" +
                    "          \"electricity\" : 24,\n" +
                    "          \"latitude\" : \"31.150033\",\n" +
                    "          \"longitude\" : \"121.168258\",\n" +
                    "          \"modifyDate\" : \"2018-05-08 14:02:40\",\n" +
                    "          \"pointId\" : 408146,\n" +
                    "          \"startup\" : 408146\n" +
                    "          }\n" +
                    "    ],\n" +
                    "    \"detail2\" : [\n" +
                    "                 {\n" +
                    "                 \"createTime\" : \"2018-04-27 07:21:41\",\n" +
                    "                 \"deviceNo\" : \"0868120170022880\",\n" +
                    "                \"electricity\" : 61,\n" +
                    "                 \"latitude\" : \"31.15482444444444\",\n" +
                    "                 \"longitude\" : \"121.1710577777778\",\n" +
                    "                 \"modifyDate\" : \"2018-04-27 07:21:41\",\n" +
                    "                 \"pointId\" : 87916\n" +
                    "                 },\n" +
                    "                 {\n" +
                    "                 \"createTime\" : \"2018-04-27 07:21:41\",\n" +
                    "                 \"deviceNo\" : \"0868120170022880\",\n" +
                    "                 \"electricity\" : 61,\n" +
                    "                 \"endurance\" : 61,\n" +
                    "                 \"isNew\" : 1,\n" +
                    "                 \"latitude\" : \"31.15485111111111\",\n" +
                    "                 \"lock\" : 0,\n" +
                    "                 \"longitude\" : \"121.1709866666667\",\n" +
                    "                 \"pointId\" : 87916,\n" +
                    "                 \"speed\" : 0,\n" +
                    "                 \"startup\" : 1,\n" +
                    "                 \"trailArray\" :         [\n" +
                    "                                       3,\n" +
                    "                                       87,\n" +
                    "                                       \"-79\",\n" +
                    "                                       \"-116\",\n" +
                    "                                       13,\n" +
                    "                                       0,\n" +
                    "                                       \n" +
                    "                                       15,\n" +
                    "                                       \"-128\",\n" +
                    "                                       0\n" +
                    "                                       ]\n" +
                    "                 },\n" +
                    "                 {\n" +
                    "                 \"createTime\" : \"2018-04-27 07:22:17\",\n" +
                    "                 \"deviceNo\" : \"0868120170022880\",\n" +
                    "                 \"electricity\" : 61,\n" +
                    "                 \"endurance\" : 61,\n" +
                    "                 \"isNew\" : 1,\n" +
                    "                 \"latitude\" : \"31.15439777777778\",\n" +
                    "                 \"lock\" : 0,\n" +
                    "                 \"longitude\" : \"121.1705511111111\",\n" +
                    "                 \"pointId\" : 87916,\n" +
                    "                 \"speed\" : 15,\n" +
                    "                 \"startup\" : 1,\n" +
                    "                 \"trailArray\" :         [\n" +
                    "                                       3,\n" +
                    "                                       87,\n" +
                    "                                       \"-82\",\n" +
                    "                                       92,\n" +
                    "                                       13,\n" +
                    "                                       0,\n" +
                    "                                       12,\n" +
                    "                                       112,\n" +
                    "                                       15\n" +
                    "                                       ]\n" +
                    "                 },\n" +
                    "                 {\n" +
                    "                 \"createTime\" : \"2018-04-27 07:22:37\",\n" +
                    "                 \"deviceNo\" : \"0868120170022880\",\n" +
                    "                 \"electricity\" : 61,\n" +
                    "                 \"endurance\" : 61,\n" +
                    "                 \"isNew\" : 1,\n" +
                    "                 \"latitude\" : \"31.15346\",\n" +
                    "                 \"lock\" : 0,\n" +
                    "                 \"longitude\" : \"121.1709866666667\",\n" +
                    "                 \"pointId\" : 87916,\n" +
                    "                 \"speed\" : 17,\n" +
                    "                 \"startup\" : 1,\n" +
                    "                 \"trailArray\" :         [\n" +
                    "                                       3,\n" +
                    "                                       87,\n" +
                    "                                       \"-89\",\n" +
                    "                                       \"-60\",\n" +
                    "                                       13,\n" +
                    "                                       0,\n" +
                    "                                       15,\n" +
                    "                                       \"-128\",\n" +
                    "                                       17\n" +
                    "                                       ]\n" +
                    "                 },\n" +
                    "                 {\n" +
                    "                 \"createTime\" : \"2018-04-27 07:22:57\",\n" +
                    "                 \"deviceNo\" : \"0868120170022880\",\n" +
                    "                 \"electricity\" : 61,\n" +
                    "                 \"endurance\" : 61,\n" +
                    "                 \"isNew\" : 1,\n" +
                    "                 \"latitude\" : \"31.15252\",\n" +
                    "                 \"lock\" : 0,\n" +
                    "                 \"longitude\" : \"121.1713866666667\",\n" +
                    "                 \"pointId\" : 87916,\n" +
                    "                 \"speed\" : 23,\n" +
                    "                 \"startup\" : 1,\n" +
                    "                 \"trailArray\" :         [\n" +
                    "                                       3,\n" +
                    "                                       87,\n" +
                    "                                       \"-95\",\n" +
                    "                                       40,\n" +
                    "                                       13,\n" +
                    "                                       0,\n" +
                    "                                       18,\n" +
                    "                                       80,\n" +
                    "                                       23\n" +
                    "                                       ]\n" +
                    "                 },\n" +
                    "                 {\n" +
                    "                 \"createTime\" : \"2018-04-27 07:23:17\",\n" +
                    "                 \"deviceNo\" : \"0868120170022880\",\n" +
                    "                 \"electricity\" : 61,\n" +
                    "                 \"endurance\" : 61,\n" +
                    "                 \"isNew\" : 1,\n" +
                    "                 \"latitude\" : \"31.15142444444444\",\n" +
                    "                 \"lock\" : 0,\n" +
                    "                 \"longitude\" : \"121.1717866666667\",\n" +
                    "                 \"pointId\": 87916,\n" +
                    "                 \"speed\" : 22,\n" +
                    "                 \"startup\" : 1,\n" +
                    "                 \"trailArray\" :         [\n" +
                    "                                       3,\n" +
                    "                                       87,\n" +
                    "                                       \"-103\",\n" +
                    "                                       116,\n" +
                    "                                       13,\n" +
                    "                                       0,\n" +
                    "                                       21,\n" +
                    "                                       32,\n" +
                    "                                       22\n" +
                    "                                       ]\n" +
                    "                 },\n" +
                    "                 {\n" +
                    "                 \"createTime\" : \"2018-04-27 07:23:37\",\n" +
                    "                 \"deviceNo\" : \"0868120170022880\",\n" +
                    "                 \"electricity\" : 61,\n" +
                    "                 \"endurance\" : 61,\n" +
                    "                 \"isNew\" : 1,\n" +
                    "                 \"latitude\" : \"31.15034\",\n" +
                    "                 \"lock\" : 0,\n" +
                    "                 \"longitude\" : \"121.1719733333333\",\n" +
                    "                 \"pointId\" : 87916,\n" +
                    "                 \"speed\" : 16,\n" +
                    "                 \"startup\" : 1,\n" +
                    "                 \"trailArray\" :         [\n" +
                    "                                       3,\n" +
                    "                                       87,\n" +
                    "                                       \"-111\",\n" +
                    "                                       \"-44\",\n" +
                    "                                       13,\n" +
                    "                                       0,\n" +
                    "                                       22,\n" +
                    "                                       112,\n" +
                    "                                       16\n" +
                    "                                       ]\n" +
                    "                 },\n" +
                    "                 {\n" +
                    "                 \"createTime\" : \"2018-04-27 07:24:05\",\n" +
                    "                 \"deviceNo\" : \"0868120170022880\",\n" +
                    "                 \"electricity\" : 60,\n" +
                    "                 \"endurance\" : 48,\n" +
                    "                 \"isNew\" : 1,\n" +
                    "                 \"latitude\" : \"31.15032666666667\",\n" +
                    "                 \"lock\" : 0,\n" +
                    "                 \"longitude\" : \"121.1720888888889\",\n" +
                    "                 \"pointId\" : 87916,\n" +
                    "                 \"speed\" : 0,\n" +
                    "                 \"startup\" : 1,\n" +
                    "                 \"trailArray\" :         [\n" +
                    "                                       3,\n" +
                    "                                       87,\n" +
                    "                                       \"-111\",\n" +
                    "                                       \"-68\",\n" +
                    "                                       13,\n" +
                    "                                       0,\n" +
                    "                                       23,\n" +
                    "                                       64,\n" +
                    "                                       0\n" +
                    "                                       ]\n" +
                    "                 },\n" +
                    "                 {\n" +
                    "                 \"createTime\" : \"2018-04-27 07:26:36\",\n" +
                    "                 \"deviceNo\" : \"0868120170022880\",\n" +
                    "                 \"electricity\" : 60,\n" +
                    "                 \"endurance\" : 48,\n" +
                    "                 \"isNew\" : 1,\n" +
                    "                 \"latitude\" : \"31.15004888888889\",\n" +
                    "                 \"lock\" : 0,\n" +
                    "                 \"longitude\" : \"121.1720088888889\",\n" +
                    "                 \"pointId\" : 87916,\n" +
                    "                 \"speed\" : 15,\n" +
                    "                 \"startup\" : 1,\n" +
                    "                 \"trailArray\" :         [\n" +
                    "                                       3,\n" +
                    "                                       87,\n" +
                    "                                       \"-113\",\n" +
                    "                                       \"-56\",\n" +
                    "                                       13,\n" +
                    "                                       0,\n" +
                    "                                       22,\n" +
                    "                                       \"-80\",\n" +
                    "                                       15\n" +
                    "                                       ]\n" +
                    "                 },\n" +
                    "                 {\n" +
                    "                 \"createTime\" : \"2018-04-27 07:26:56\",\n" +
                    "                 \"deviceNo\" : \"0868120170022880\",\n" +
                    "                 \"electricity\" : 60,\n" +
                    "                 \"endurance\" : 48,\n" +
                    "                 \"isNew\": 1,\n" +
                    "                 \"latitude\" : \"31.14902666666667\",\n" +
                    "                 \"lock\" : 0,\n" +
                    "                 \"longitude\" : \"121.1722222222222\",\n" +
                    "                 \"pointId\" : 87916,\n" +
                    "                 \"speed\" : 26,\n" +
                    "                 \"startup\" : 1,\n" +
                    "                 \"trailArray\" :         [\n" +
                    "                                       3,\n" +
                    "                                       87,\n" +
                    "                                       \"-120\",\n" +
                    "                                       \"-104\",\n" +
                    "                                       13,\n" +
                    "                                       0,\n" +
                    "                                       24,\n" +
                    "                                       48,\n" +
                    "                                       26\n" +
                    "                                       ]\n" +
                    "                 },\n" +
                    "                 {\n" +
                    "                 \"createTime\" : \"2018-04-27 07:27:11\",\n" +
                    "                 \"deviceNo\" : \"0868120170022880\",\n" +
                    "                 \"electricity\" : 60,\n" +
                    "                \"endurance\" : 48,\n" +
                    "                 \"isNew\" : 1,\n" +
                    "                 \"latitude\" : \"31.14840444444445\",\n" +
                    "                \"lock\": 0,\n" +
                    "                 \"longitude\" : \"121.1721155555555\",\n" +
                    "                 \"pointId\" : 87916,\n" +
                    "                 \"speed\" : 15,\n" +
                    "                 \"startup\" : 1,\n" +
                    "                 \"trailArray\" :         [\n" +
                    "                                       3,\n" +
                    "                                       87,\n" +
                    "                                       \"-124\",\n" +
                    "                                       56,\n" +
                    "                                       13,\n" +
                    "                                       0,\n" +
                    "                                       23,\n" +
                    "                                       112,\n" +
                    "                                       15\n" +
                    "                                       ]\n" +
                    "                 },\n" +
                    "                 {\n" +
                    "                 \"createTime\" : \"2018-04-27 07:27:31\",\n" +
                    "                 \"deviceNo\" : \"0868120170022880\",\n" +
                    "                 \"electricity\" : 60,\n" +
                    "                 \"endurance\" : 48,\n" +
                    "                 \"isNew\" : 1,\n" +
                    "                 \"latitude\": \"31.14840888888889\",\n" +
                    "                 \"lock\" : 0,\n" +
                    "                 \"longitude\" : \"121.1713866666667\",\n" +
                    "                 \"pointId\" : 87916,\n" +
                    "                 \"speed\" : 13,\n" +
                    "                 \"startup\" : 1,\n" +
                    "                 \"trailArray\" :         [\n" +
                    "                                       3,\n" +
                    "                                       87,\n" +
                    "                                       \"-124\",\n" +
                    "                                       64,\n" +
                    "                                       13,\n" +
                    "                                       0,\n" +
                    "                                       18,\n" +
                    "                                       80,\n" +
                    "                                       13\n" +
                    "                                       ]\n" +
                    "                 },\n" +
                    "                 {\n" +
                    "                 \"createTime\" : \"2018-04-27 07:27:51\",\n" +
                    "                 \"deviceNo\" : \"0868120170022880\",\n" +
                    "                 \"electricity\" : 59,\n" +
                    "                 \"endurance\" : 47,\n" +
                    "                 \"isNew\" : 1,\n" +
                    "                 \"latitude\" : \"31.14848222222222\",\n" +
                    "                 \"lock\" : 0,\n" +
                    "                 \"longitude\" : \"121.1699911111111\",\n" +
                    "                 \"pointId\" : 87916,\n" +
                    "                 \"speed\" : 24,\n" +
                    "                 \"startup\" : 1,\n" +
                    "                 \"trailArray\" :         [\n" +
                    "                                       3,\n" +
                    "                                       87,\n" +
                    "                                       \"-124\",\n" +
                    "                                       \"-60\",\n" +
                    "                                       13,\n" +
                    "                                       0,\n" +
                    "                                       8,\n" +
                    "                                       \"-128\",\n" +
                    "                                       24\n" +
                    "                                       ]\n" +
                    "                 },\n" +
                    "                 {\n" +
                    "                 \"createTime\" : \"2018-04-27 07:28:11\",\n" +
                    "                 \"deviceNo\" : \"0868120170022880\",\n" +
                    "                 \"electricity\" : 59,\n" +
                    "                 \"endurance\" : 47,\n" +
                    "                 \"isNew\" : 1,\n" +
                    "                 \"latitude\" : \"31.14870222222222\",\n" +
                    "                 \"lock\" : 0,\n" +
                    "                 \"longitude\" : \"121.1688\",\n" +
                    "                 \"pointId\" : 87916,\n" +
                    "                 \"speed\" : 12,\n" +
                    "                 \"startup\" : 1,\n" +
                    "                 \"trailArray\" :         [\n" +
                    "                                       3,\n" +
                    "                                       87,\n" +
                    "                                       \"-122\",\n" +
                    "                                       80,\n" +
                    "                                       13,\n" +
                    "                                       0,\n" +
                    "                                       0,\n" +
                    "                                       32,\n" +
                    "                                       12\n" +
                    "                                       ]\n" +
                    "                 },\n" +
                    "                 {\n" +
                    "                 \"createTime\" : \"2018-04-27 07:28:31\",\n" +
                    "                 \"deviceNo\" : \"0868120170022880\",\n" +
                    "                 \"electricity\" : 59,\n" +
                    "                 \"endurance\" : 47,\n" +
                    "                 \"isNew\" : 1,\n" +
                    "                 \"latitude\" : \"31.14978\",\n" +
                    "                 \"lock\" : 0,\n" +
                    "                 \"longitude\" : \"121.1686844444444\",\n" +
                    "                 \"pointId\" : 87916,\n" +
                    "                 \"speed\" : 22,\n" +
                    "                 \"startup\" : 1,\n" +
                    "                 \"trailArray\" :         [\n" +
                    "                                       3,\n" +
                    "                                       87,\n" +
                    "                                       \"-115\",\n" +
                    "                                       \"-28\",\n" +
                    "                                       12,\n" +
                    "                                       \"-1\",\n" +
                    "                                       \"-1\",\n" +
                    "                                       80,\n" +
                    "                                       22\n" +
                    "                                       ]\n" +
                    "                 },\n" +
                    "                 {\n" +
                    "                 \"createTime\" : \"2018-04-27 07:28:38\",\n" +
                    "                 \"deviceNo\" : \"0868120170022880\",\n" +
                    "                 \"electricity\" : 59,\n" +
                    "                 \"endurance\" : 47,\n" +
                    "                 \"isNew\" : 1,\n" +
                    "                 \"latitude\" : \"31.15000666666667\",\n" +
                    "                 \"lock\" : 0,\n" +
                    "                 \"longitude\" : \"121.1685066666667\",\n" +
                    "                 \"pointId\" : 87916,\n" +
                    "                 \"speed\" : 16,\n" +
                    "                 \"startup\" : 1,\n" +
                    "                 \"trailArray\" :         [\n" +
                    "                                       3,\n" +
                    "                                       87,\n" +
                    "                                       \"-113\",\n" +
                    "                                       124,\n" +
                    "                                       12,\n" +
                    "                                       \"-1\",\n" +
                    "                                       \"-2\",\n" +
                    "                                       16,\n" +
                    "                                       16\n" +
                    "                                       ]\n" +
                    "                 },\n" +
                    "                 {\n" +
                    "                 \"createTime\" : \"2018-04-27 07:29:02\",\n" +
                    "                 \"deviceNo\" : \"0868120170022880\",\n" +
                    "                 \"electricity\" : 47,\n" +
                    "                 \"latitude\" : \"31.15000666666667\",\n" +
                    "                 \"longitude\" : \"121.1685066666667\",\n" +
                    "                 \"modifyDate\" : \"2018-04-27 07:29:02\",\n" +
                    "                 \"pointId\" : 87916,\n" +
                    "                 \"startup\" : 87916\n" +
                    "                 }\n" +
                    "\n" +
                    "    ]\n" +
                    "}";
            // Any failure in parsing or mapping is caught below and ends this branch with nothing
            // drawn and no labels filled. Examples include text that is not valid JSON, a root
            // that is not an object, or a missing historydetail key. In the last case
            // getAsJsonArray returns null and the for loop throws NullPointerException.
            try {
                // JsonParser builds a tree of the whole text before anything is mapped.
                // getAsJsonObject throws IllegalStateException when the root is an array or a
                // primitive, and the catch absorbs that too.
                JsonObject jsonObject = new JsonParser().parse(trailJson).getAsJsonObject();
                // Filled in array order. showTrailDetails relies on this order to take element 0
                // as the start and the last element as the end.
                List<SeTrailDetailBean> trailList = new ArrayList<>();
                // A default Gson instance. Bean fields are matched to JSON keys by field name
                // unless the bean class declares other names, and JSON keys without a matching
                // field are skipped.
                Gson gson = new Gson();
                // Only the historydetail array is converted. Each element is mapped on its own, so
                // a single element that cannot be mapped aborts the whole list through the catch
                // rather than being dropped.
                for (JsonElement e : jsonObject.getAsJsonArray("historydetail")) {
                    // For numeric fields Gson also reads quoted numbers. Whether the quoted
                    // latitude and longitude map cleanly therefore depends on the types
                    // SeTrailDetailBean declares for them.
                    trailList.add(gson.fromJson(e, SeTrailDetailBean.class));
                }
                // post queues showTrailDetails on the view's message queue instead of running it
                // inside initView, so it runs on the main thread after initView has returned. The
                // lambda captures trailList, which is not changed after this point, as a lambda
                // capture requires.
                mapView.post(() -> showTrailDetails(trailList));
            } catch (Exception e) {
            }
        } else {
            // Loading dialog shown while the request runs. It is handed to the builder through
            // withDialog; this class never dismisses it, so any dismissal happens in the request
            // code.
            Dialog dialog = DialogFactory.showLoadingDialog(this);
            // Touches outside the dialog do not close it. This call does not cover the back key,
            // which is governed separately by setCancelable.
            dialog.setCanceledOnTouchOutside(false);
            // Request body filled from the three historyTrail values that the remote call
            // receives: device id, point id and point time.
            SeTrailDetailBody body = new SeTrailDetailBody();
            // Concatenating with the empty string turns the device id into its String form,
            // whatever type getDeviceId declares.
            body.setDeivceNo("" + historyTrail.getDeviceId());
            // Point id is copied across unchanged.
            body.setPointId(historyTrail.getPointId());
            // Point time is copied across unchanged; the body holds only these three values from
            // the bean.
            body.setPointTime(historyTrail.getPointTime());
            // The type parameter fixes the shape of a successful result, a List of
            // SeTrailDetailBean. It must agree with what getTrailDetail produces and with the type
            // the callback below receives.
            SocoRequest.Builder<List<SeTrailDetailBean>> builder = new SocoRequest.Builder<>();
            // owner is set to this activity, the same object whose showTrailDetails the callback
            // later calls.
            builder.owner = this;
            // The loading dialog is attached to the request, which ties its display to the request
            // rather than to this method.
            builder.withDialog(dialog);
            // The request source comes from ApiClient.createRepairService().getTrailDetail with
            // the body above. It is only handed over here; execute below starts it.
            builder.withObservable(ApiClient.createRepairService().getTrailDetail(body));
            // Only onSuccess is overridden, so this class reacts only to a delivered list. What
            // happens after a failed request is left to ResponseCallback and SocoRequest.
            builder.callback = new ResponseCallback<List<SeTrailDetailBean>>() {
                // Receives the decoded list of points in the order the response gives them. That
                // order becomes the drawing order, and the first and last entries become the
                // markers.
                @Override
                public void onSuccess(List<SeTrailDetailBean> trailList) {
                    // The list is passed on unchanged. A null or empty list makes showTrailDetails
                    // return before touching any view, so the labels keep their layout text and
                    // the bottom panel is not made visible.
                    showTrailDetails(trailList);
                }
            };
            // Nothing is sent until execute is called on the built request. Owner, dialog,
            // observable and callback are all assigned first, so they are in place when it starts.
            builder.build().execute();
        }
    }

    /**
     * Fills the summary labels from historyTrail and draws the list on baiduMap. It needs
     * historyTrail and baiduMap already set; both callers in initView run only after these fields
     * are assigned. The list must be in travel order, with element 0 as the start and the last
     * element as the end. The two address labels are filled from geocode listeners; everything
     * else is set directly during this call.
     */
    public void showTrailDetails(List<SeTrailDetailBean> trailList) {
        // Null or empty input stops everything, including the summary labels and reverse geocodes,
        // even though those read historyTrail rather than the list.
        if (trailList == null || trailList.size() == 0) {
            return;
        }
        // The first point becomes the green start marker added at the end of this method. The
        // start address does not use it.
        SeTrailDetailBean startPoint = trailList.get(0);
        // The start address comes from historyTrail's begin coordinates, not from the first trail
        // point, so the address and the green marker can refer to slightly different places.
        // GeoCodeHelper.reverseGeoCode reports through the listener below rather than by return
        // value.
        GeoCodeHelper.reverseGeoCode(historyTrail.getBeginLatitude(), historyTrail.getBeginLongitude(), new OnGetGeoCoderResultListener() {
            // The listener interface also requires the forward geocode callback; only reverse
            // lookups are requested here.
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // 一般不会执行地址转位置坐标，直接忽略
            }

            // Receives the reverse lookup for the begin coordinates and writes its address into
            // the start-location label.
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult geoCodeResult) {
                // A null result leaves the start-location label with whatever text it already had.
                if (geoCodeResult == null) {
                    return;
                }
                //显示查询到的地址
                TextView locationText = findViewOfType(R.id.textView_startLocation, TextView.class);
                // getAddress is written as given, with no trimming or fallback text.
                locationText.setText(geoCodeResult.getAddress());
            }
        });
        // AppUtils.parseDate turns historyTrail's begin time into a date, and dateFormat renders
        // it with the pattern of that field. The time label is set during this call, while the
        // start address above arrives only through its listener.
        findViewOfType(R.id.textView_startTime, TextView.class).setText(dateFormat.format(AppUtils.parseDate(historyTrail.getBeginTime())));

        // Same reverse lookup for historyTrail's end coordinates, writing into the end-location
        // label. The two listeners are separate objects, each tied to its own label, so one answer
        // never overwrites the other's label.
        GeoCodeHelper.reverseGeoCode(historyTrail.getEndLatitude(), historyTrail.getEndLongitude(), new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // 一般不会执行地址转位置坐标，直接忽略
            }

            // Receives the reverse lookup for the end coordinates only.
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult geoCodeResult) {
                // A null result leaves the end-location label unchanged.
                if (geoCodeResult == null) {
                    return;
                }
                //显示查询到的地址
                TextView locationText = findViewOfType(R.id.textView_endLocation, TextView.class);
                // The end address text is written as given, the same way as the start address.
                locationText.setText(geoCodeResult.getAddress());
            }
        });
        // End time goes through the same parseDate and dateFormat as the begin time, so both
        // labels share one pattern.
        findViewOfType(R.id.textView_endTime, TextView.class).setText(dateFormat.format(AppUtils.parseDate(historyTrail.getEndTime())));
        // Mileage is shown exactly as historyTrail returns it, with no unit added or removed in
        // this class.
        findViewOfType(R.id.textView_mileage, TextView.class).setText(historyTrail.getMileage());
        // Duration is shown as getMinutes returns it; any unit in the text comes from the bean.
        findViewOfType(R.id.textView_duration, TextView.class).setText(historyTrail.getMinutes());
        // Average speed is shown without its unit. replace removes every occurrence of the exact
        // text "km/h": "12.5km/h" becomes "12.5", and "12.5 km/h" becomes "12.5 " with the space
        // kept. Text in another spelling, such as "KM/H", passes through unchanged.
        findViewOfType(R.id.textView_speed, TextView.class).setText(historyTrail.getAvgSpeed().replace("km/h", ""));
        // The panel is made visible only here, after the non-empty check, so it appears once at
        // least one point exists.
        findView(R.id.linearLayout_bottomPanel).setVisibility(View.VISIBLE);
        // A line and a bounding box need at least two points. With a single point the camera is
        // not moved, no line or end marker is drawn, and only the green start marker is added.
        if (trailList.size() > 1) {

            // Raw coordinates of every point in list order. They serve the bounding box first and
            // are then converted one by one for the polyline.
            List<LatLng> trailLatLng = new ArrayList<>();
            // Index loop over the whole list, so the first and last points are included in both
            // the bounds and the line.
            for (int i = 0; i < trailList.size(); i++) {
                trailLatLng.add(new LatLng(trailList.get(i).getLatitude(),
                        trailList.get(i).getLongitude()));
            }
            // The last element becomes the red end marker; with exactly two points it is simply
            // the second one.
            SeTrailDetailBean endPoint = trailList.get(trailList.size() - 1);
            float[] results = new float[1];
            Location.distanceBetween(startPoint.getLatitude(), startPoint
                    .getLongitude(), endPoint.getLatitude(), endPoint
                    .getLongitude(), results);

            //轨迹的经纬度范围
            double minLatitude = Double.MAX_VALUE;
            // Minimums start at Double.MAX_VALUE and maximums at its negation, so the first point
            // replaces all four values. Double.MIN_VALUE would not work as the starting maximum,
            // because it is the smallest positive double, not the most negative one.
            double minLongitude = Double.MAX_VALUE;
            double maxLatitude = -Double.MAX_VALUE;
            double maxLongitude = -Double.MAX_VALUE;
            // Four independent comparisons per point instead of else-if chains. One point can
            // therefore set both a minimum and a maximum, as the first point always does.
            for (LatLng latLng : trailLatLng) {
                // Southern edge of the box: the smallest latitude seen so far.
                if (latLng.latitude < minLatitude) {
                    minLatitude = latLng.latitude;
                }
                // Northern edge: the largest latitude seen so far.
                if (latLng.latitude > maxLatitude) {
                    maxLatitude = latLng.latitude;
                }
                // Western edge: the smallest longitude seen so far.
                if (latLng.longitude < minLongitude) {
                    minLongitude = latLng.longitude;
                }
                // Eastern edge: the largest longitude seen so far.
                if (latLng.longitude > maxLongitude) {
                    maxLongitude = latLng.longitude;
                }
            }
            // Center of the bounding box, not the average of the points. In the embedded
            // historydetail data, latitudes run from 31.148438 to 31.150161 and longitudes from
            // 121.168258 to 121.172416. That gives a center of 31.1492995, 121.170337. The center
            // stays in raw coordinates; only the polyline and markers go through
            // GeoCoder.toMapLatLng.
            LatLng center = new LatLng((minLatitude + maxLatitude) / 2.0, (minLongitude + maxLongitude) / 2.0);

            //按范围对角线长度选择缩放级别
            double[] zoomDistances = {50.0, 100.0, 200.0, 500.0, 1000.0, 2000.0, 5000.0, 10000.0, 20000.0, 25000.0,
                    50000.0, 100000.0, 200000.0, 500000.0, 1000000.0, 2000000.0};
            // DistanceUtil.getDistance gives the box diagonal in metres. For the embedded data,
            // the latitude span of 0.001723 degrees is about 192 m, and the longitude span of
            // 0.004158 degrees is about 396 m at that latitude. The diagonal is therefore roughly
            // 440 m.
            double distance = DistanceUtil.getDistance(new LatLng(maxLatitude, maxLongitude),
                    new LatLng(minLatitude, minLongitude));
            // This starting level survives only when the loop finds no entry larger than the
            // distance, which means a diagonal of 2,000,000 m or more.
            float zoom = 17.0F;
            // The entries rise steadily, so the first entry strictly greater than the distance
            // picks the level. A wider trail matches later in the table and gets a lower zoom.
            for (int index = 0; index < zoomDistances.length; index++) {
                // The comparison is strict: a distance exactly equal to an entry skips it. A
                // diagonal of exactly 500 m therefore matches the 1000 entry at index 4, not the
                // 500 entry.
                if (zoomDistances[index] - distance > 0.0) {
                    // 18 - index + 3 is 21 - index, computed as an int and then widened to float.
                    // Index 0 gives 21 and index 15 gives 6. For the roughly 440 m example, the
                    // first larger entry is 500 at index 3, giving zoom 18.
                    zoom = 18 - index + 3;
                    break;
                }
            }
            // The camera is set before the overlays are added. GeoCoder.zoomTo receives the
            // unconverted center and the chosen level.
            GeoCoder.zoomTo(baiduMap, center, zoom);

            // The polyline is drawn from GeoCoder.toMapLatLng output, one point for each trail point,
            // in the same order.
            List<LatLng> convertedLatLng = new ArrayList<>();
            // trailLatLng itself is left unconverted; only this new list reaches the polyline.
            for (LatLng latLng : trailLatLng) {
                convertedLatLng.add(GeoCoder.toMapLatLng(latLng));
            }
            // Width 10, with the color resource resolved through AppUtils.getColor2. addOverlay
            // adds to whatever the map already shows, and this class never removes overlays, so
            // each call to showTrailDetails adds another line.
            baiduMap.addOverlay(new PolylineOptions()
                    .color(AppUtils.getColor2(R.color.purple_C86DD7))
                    .width(10).points(convertedLatLng));//画线
            // The end marker uses the last point converted the same way as the polyline, so it
            // sits on the line's final vertex.
            GeoCoder.addMarker(baiduMap, GeoCoder.toMapLatLng(new LatLng(endPoint
                    .getLatitude(), endPoint.getLongitude())), R.drawable.icon_location_round_red);
        }
        // The start marker is added for any non-empty list, including a single point. When a line
        // and end marker exist, it is added after them. It uses the converted first point,
        // matching the polyline's first vertex.
        GeoCoder.addMarker(baiduMap, GeoCoder.toMapLatLng(new LatLng(startPoint
                .getLatitude(), startPoint.getLongitude())), R.drawable.icon_location_round_green);
    }

    /**
     * Dispatches on the clicked view's id. Ids without a case fall to default and do nothing.
     */
    @Override
    public void onClicked(View v) {
        // Only the two ids registered in initView are expected to reach this switch.
        switch (v.getId()) {
            // The back view takes the same route as the system back action, through onBackPressed.
            case R.id.view_back_clickable:
                onBackPressed();
                break;
            // Moves the camera to historyTrail's end coordinates without changing zoom here. The
            // coordinates go to GeoCoder.moveTo unconverted, unlike the markers, which pass
            // through toMapLatLng.
            case R.id.view_phonePosition_clickable:
                // Needed because initView registers the click listeners before it checks the bean.
                // When no bean arrived, this view is still clickable while baiduMap was never set.
                if (historyTrail == null) {
                    return;
                }
                // Builds the target from the bean's end latitude and longitude. The camera target
                // is therefore the summary's end position, not the last trail point.
                GeoCoder.moveTo(baiduMap, new LatLng(historyTrail.getEndLatitude(), historyTrail.getEndLongitude()));
                break;
            default:
                break;
        }
    }

    /**
     * Only delegates to the superclass; no setup of its own happens here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Releases the map view after the superclass teardown. mapView is null when initView returned
     * early, hence the check.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when the map view was never looked up, so an activity opened without a bean
        // still closes normally.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * Passes the pause on to the map view only when it was looked up, after the superclass has
     * paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * Passes the resume on to the map view after the superclass, only when it was looked up.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The first resume can reach this check after initView has run, so the map view is resumed
        // whenever it exists by then.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped when the map view was never looked up; the Bundle then holds only the superclass
        // state.
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

}
