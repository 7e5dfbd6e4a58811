/*
 * Abstract base activity that creates and attaches a presenter. While the activity is resumed, it
 * turns Wi-Fi and connectivity broadcasts into callbacks on a WifiStateListener. onResume
 * registers one NetworkConnectChangedReceiver for four actions. If no listener is set yet,
 * onResume uses the activity itself as the listener, so a subclass that does not implement
 * WifiStateListener fails there with a ClassCastException. onPause and onDestroy unregister the
 * receiver and set the field to null, so the next onResume registers a new one. When Wi-Fi
 * connects, the receiver also checks the connected network's extra info against the SSID stored in
 * deviceInfoHelper's DeviceInfo to tell whether the phone is on the device's network.
 */
package com.example.overseagrapher.Activity.Base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.example.overseagrapher.Bean.DeviceInfo;

import mvp.BasePresenter;

/**
 * 连接设备后的操作的Activity
 */
public abstract class BaseWifiActivity<V, T extends BasePresenter> extends BaseActivity {
    /**
     * Created in initView from createPresenter and possibly null, so every use checks for null
     * first.
     */
    public T presenter2;
    public BaseWifiActivity<V, T>.NetworkConnectChangedReceiver networkReceiver;
    /**
     * Set to true after the first authentication error is reported and never reset in this class,
     * so onPasswordError fires at most once per activity instance.
     */
    public boolean supplicantErrorReported = false;
    /**
     * Filled with this activity in onResume when still null; a subclass can assign a different
     * listener before onResume to override that.
     */
    public WifiStateListener wifiListener;
    /**
     * Octal literal whose value is 0.
     */
    public static final int DEFAULT_CODE = 00000000;

    @Override
    public void initView() {
        // The cast to T is unchecked under erasure, so a presenter of the wrong type is not caught
        // here.
        presenter2 = (T) createPresenter();
        if (presenter2 != null) {
            presenter2.attachView(this);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching lets the presenter drop its reference to the destroyed view.
        if (presenter2 != null) {
            presenter2.detachView();
        }
        // onPause has normally already unregistered and set the field to null; the check avoids a
        // second unregisterReceiver, which throws IllegalArgumentException.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here stops delivery while the activity is in the background; setting the
        // field to null lets the next onResume register again.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // "android.net.wifi.STATE_CHANGE" and "android.net.wifi.supplicant.STATE_CHANGE" are the
        // string values of WifiManager's network-state and supplicant-state change actions.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
        // The guard keeps registration to a single receiver even if onResume runs again without an
        // onPause in between.
        if (networkReceiver == null) {
            networkReceiver = new NetworkConnectChangedReceiver();
            if (wifiListener == null) {
                wifiListener = (WifiStateListener) this;
            }
            registerReceiver(networkReceiver, filter);
        }
    }

    public class NetworkConnectChangedReceiver extends BroadcastReceiver {
        public NetworkConnectChangedReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The branch is chosen by action; WIFI_STATE_CHANGED_ACTION is in the filter but
            // matches no branch, so those broadcasts do nothing.
            ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                NetworkInfo gprs = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                Log.i("BaseWifiActivity", "网络状态改变:" + wifi.isConnected() + " 3g:" + (gprs != null && gprs.isConnected()));

                Log.i("BaseWifiActivity", "网络状态改变:" + wifi.isConnected() + " wifi:" + wifi.isConnected());

                // The SSID handed to onWifiConnected comes from this extra's getExtraInfo, not
                // from WifiManager.
                NetworkInfo mNetworkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                //如果当前的wifi连接成功
                if (mNetworkInfo != null && wifiListener != null && wifi.getState().equals(NetworkInfo.State.CONNECTED)) {
                    if (wifiManager != null) {
                        String ssid = mNetworkInfo.getExtraInfo();
                        wifiListener.onWifiConnected(ssid);
                    }
                    // After reporting the connection, the connected network is compared with the
                    // saved device. For example, extra info "\"CAM_01\"" contains "CAM_01", so
                    // nothing more happens, while "\"Home\"" does not, so onWifiDisconnected
                    // follows onWifiConnected.
                    DeviceInfo deviceInfo = deviceInfoHelper.getDeviceInfo();
                    if (deviceInfo != null && wifi.getExtraInfo() != null) {
                        Log.i("BaseWifiActivity", "wifi.getExtraInfo():" + wifi.getExtraInfo() + "deviceInfo.getDeviceSsid():" + deviceInfo.getDeviceSsid());
                        if (!wifi.getExtraInfo().contains(deviceInfo.getDeviceSsid())) {
                            wifiListener.onWifiDisconnected();
                        }
                    }
                }
            } else if ("android.net.wifi.STATE_CHANGE".equalsIgnoreCase(action)) {
                NetworkInfo wifi = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // A missing Wi-Fi NetworkInfo counts the same as not connected.
                boolean enabled = wifi != null && wifi.isConnected();
                if (!enabled) {
                    wifiListener.onWifiDisconnected();
                }
            } else if ("android.net.wifi.supplicant.STATE_CHANGE".equals(action)) {
                // The default of 100 is used when the extra is absent; it is not
                // ERROR_AUTHENTICATING, so a supplicant broadcast without an error never reports a
                // password failure.
                int supl_error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 100);
                if (!supplicantErrorReported) {
                    if (supl_error == WifiManager.ERROR_AUTHENTICATING) {
                        wifiListener.onPasswordError();
                        supplicantErrorReported = true;
                    }
                }
            }
        }
    }

    /**
     * Callbacks run on the main thread, because the receiver is registered without a Handler.
     */
    public interface WifiStateListener {
        void onWifiConnected(String ssid);

        void onWifiDisconnected();

        void onPasswordError();
    }
}
