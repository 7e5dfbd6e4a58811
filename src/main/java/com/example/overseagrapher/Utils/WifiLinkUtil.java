/*
 * Helper around Android's WifiManager for finding and joining a camera's Wi-Fi hotspot. Callers
 * check state with the query methods, build a WifiConfiguration for a DeviceInfo from the current
 * scan results, and hand the connecting to a ConnectWifiTask that runs on the shared thread pool
 * with this instance. The static wifiConfiguration is shared by all instances and is what
 * disconnectWifi acts on. The class is Parcelable, but a parcel carries only the configuration
 * list and two optional times, not the context or WifiManager.
 */
package com.example.overseagrapher.Utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.example.overseagrapher.Bean.DeviceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wifi.ConnectWifiTask;

public class WifiLinkUtil implements Parcelable {
    /**
     * Shared across instances; set through setWifiConfiguration and read by disconnectWifi.
     */
    private static WifiConfiguration wifiConfiguration;

    public static WifiConfiguration getWifiConfiguration() {
        return wifiConfiguration;
    }

    /**
     * Returns its argument so a caller can store and use the configuration in one expression.
     */
    public static WifiConfiguration setWifiConfiguration(WifiConfiguration wifiConfiguration) {
        WifiLinkUtil.wifiConfiguration = wifiConfiguration;
        return wifiConfiguration;
    }

    private static String TAG = "WifiLinkUtil";

    private static final int CONNECT_WIFI_SUCC = 1;
    private static final int CONNECT_WIFI_FAIL = 0;

    private WifiAvailabilityCallback wifiAvailableInterface;

    private List<WifiConfiguration> wifiConfigurations;

    private WifiManager wifiManager;

    private Context context;

    private Long startTime;
    private Long endTime;

    /**
     * Private codes for the security type picked in createWifiConfiguration, used only to choose
     * the switch branch there.
     */
    private static final int WIFI_WPA_STYPE = 100;
    private static final int WIFI_WEP_STYPE = 200;
    private static final int WIFI_NONE_STYPE = 300;

    /**
     * Static accessors that hand a given instance's private WifiManager and Context to code
     * outside the class.
     */
    public static WifiManager getWifiManager(WifiLinkUtil util) {
        return util.wifiManager;
    }

    public static Context getContext(WifiLinkUtil util) {
        return util.context;
    }

    /**
     * The WifiManager is taken from the application context.
     */
    public WifiLinkUtil(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isConnectedTo(DeviceInfo deviceInfo) {
        // getSSID returns the name wrapped in double quotes, for example "Cam_1", so the quotes
        // are removed before comparing with the plain device SSID.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String currentSSID = wifiInfo.getSSID();
        if (currentSSID != null) {
            currentSSID = currentSSID.replaceAll("\"", "");
        }

        String ssID = deviceInfo.getDeviceSsid();
        // A device with no SSID never counts as connected.
        if (ssID != null && ssID.equals(currentSSID)) {
            return true;
        }

        return false;
    }

    /**
     * Synchronized only around creating and submitting the task; the connection runs later on the
     * pool, so this returns before any result.
     */
    public synchronized void connectDevice(DeviceInfo deviceInfo) {
        ConnectWifiTask task = new ConnectWifiTask(this, deviceInfo);
        ThreadPoolManager threadPoolManager = ThreadPoolManager.instance;
        if (threadPoolManager == null) {
            threadPoolManager = ThreadPoolManager.Holder.INSTANCE;
            ThreadPoolManager.instance = threadPoolManager;
        }
        threadPoolManager.getExecutor().execute(task);
    }

    /**
     * 断开当前的Wifi
     */
    public boolean disconnectWifi() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Acts only while some network is active and available and a shared configuration exists;
        // otherwise returns false without touching Wi-Fi.
        if (ni != null && ni.isAvailable()) {
            if(wifiConfiguration ==  null){
                return false;
            }
            int netId = wifiConfiguration.networkId;
            // A networkId of -1 means the configuration was never added to the system, so the
            // whole Wi-Fi link is dropped instead of disabling one network.
            if (netId != -1)
                return wifiManager.disableNetwork(netId);
            else
                return wifiManager.disconnect();
        }

        return false;
    }

    /**
     * 获取可用于连接的SSID列表项
     */
    public ArrayList<ScanResult> getCameraScanResults() {
        if (wifiManager == null) {
            // Falls back to the plain context here, unlike the constructor, which uses the
            // application context.
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        }
        // 取得扫描结果
        List<ScanResult> ssRssultList = wifiManager.getScanResults();
        ArrayList<ScanResult> scanResults = new ArrayList<>();
        if(ssRssultList!=null){
            for (int i = 0; i < ssRssultList.size(); i++) {
                ScanResult scanResult = ssRssultList.get(i);
                String ssid = scanResult.SSID;
                // Keeps only results whose SSID contains one of the two camera prefixes; the list
                // is empty when there are no scan results.
                if(ssid!=null && (ssid.contains("SOCO_DVR_") || ssid.contains("wifi_camera_")))
                    scanResults.add(scanResult);
            }
        }
        return scanResults;
    }

    /**
     * False for a null device, disabled Wi-Fi, empty scan results or no exact SSID match; scan
     * SSIDs carry no quotes, so the device SSID is compared as it is.
     */
    public boolean isDeviceInRange(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return false;
        }

        //wifi是否已打开标识
        if (!wifiManager.isWifiEnabled()) {
        } else {
            List<ScanResult> wifiList = wifiManager.getScanResults();

            if (wifiList == null || wifiList.isEmpty()) {
                return false;
            }

            for (int i = 0; i < wifiList.size(); i++) {
                if (wifiList.get(i).SSID.equals(deviceInfo.getDeviceSsid())) {
                    return true;
                }
            }

            return false;
        }

        return false;
    }

    public boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean bGPSenable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean bNetworkenable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // True when either the GPS or the network location provider is enabled.
        if (bGPSenable || bNetworkenable) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isWifiEnabled2() {
        // Instances rebuilt from a Parcel have no context, so this returns false for them.
        if (context != null) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            return wifi.isWifiEnabled();
        }
        return false;
    }

    /**
     * 构造Wifi连接对象
     */
    public WifiConfiguration createWifiConfiguration(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return null;
        }

        // Returns null when Wi-Fi is off, when there are no scan results or when the device SSID
        // is not among them; the first exact match wins.
        if (wifiManager.isWifiEnabled()) {
            List<ScanResult> wifiList = wifiManager.getScanResults();
            List<WifiConfiguration> wifiConfiguredList = wifiManager.getConfiguredNetworks();
            //搜索所有wifi，并和创建的wifi比较,获取要连接wifi的扫描结果
            ScanResult scanResult = null;
            if (wifiList != null && !wifiList.isEmpty()) {
                for (ScanResult result : wifiList) {
                    if (result.SSID.equals(deviceInfo.getDeviceSsid())) {
                        scanResult = result;
                        break;
                    }
                }
            } else {
                return null;
            }

            //说明没有找到要连接的WiFi
            if (scanResult == null) {
                return null;
            }

            WifiConfiguration wifiConfiguration = null;
            //如果是以前保存的WiFi，直接复用其配置
            if (wifiConfiguredList != null && !wifiConfiguredList.isEmpty()) {
                for (WifiConfiguration existingConfig : wifiConfiguredList) {
                    // Saved configurations hold their SSID in quotes, so the scan SSID is quoted
                    // to match; a matched configuration is reused and keeps its networkId.
                    if (existingConfig != null && existingConfig.SSID.equals("\"" + scanResult.SSID + "\"")) {
                        wifiConfiguration = existingConfig;
                        break;
                    }
                }
                //说明以前保存的WiFi不是当前找到要连接的WiFi
                if (wifiConfiguration == null) {
                    wifiConfiguration = new WifiConfiguration();
                }
            } else {
                wifiConfiguration = new WifiConfiguration();
            }

            // All allowed-sets are cleared so a reused configuration ends up with only the
            // security settings chosen below.
            wifiConfiguration.allowedAuthAlgorithms.clear();
            wifiConfiguration.allowedGroupCiphers.clear();
            wifiConfiguration.allowedKeyManagement.clear();
            wifiConfiguration.allowedPairwiseCiphers.clear();
            wifiConfiguration.allowedProtocols.clear();
            wifiConfiguration.SSID = "\"" + scanResult.SSID + "\"";

            //获取wifi密码，未设置时使用默认密码
            String wifiPass = deviceInfo.getDevicePassword();
            // A missing or empty device password falls back to a fixed default picked by SSID
            // prefix.
            if (wifiPass == null || TextUtils.isEmpty(wifiPass)) {
                if (scanResult.SSID.contains("SOCO_DVR_")) {
                    wifiPass = "12345678";
                } else {
                    wifiPass = "1234567890";
                }
            }
            //配置wifi热点的类型
            int securityType;
            // Chosen from the lowercased capabilities string: [WPA2-PSK-CCMP][ESS] contains wpa,
            // so WPA2 networks take the WPA branch; only a network with neither wpa nor wep is set
            // up as open.
            if (scanResult.capabilities.toLowerCase().contains("wpa")) {
                securityType = WIFI_WPA_STYPE;
            } else if (scanResult.capabilities.toLowerCase().contains("wep")) {
                securityType = WIFI_WEP_STYPE;
            } else {
                securityType = WIFI_NONE_STYPE;
            }

            //根据类型设置wifi热点的属性
            switch (securityType) {
                case WIFI_WPA_STYPE:
                    // The quotes mark the password as a passphrase; TKIP and CCMP are both allowed
                    // for group and pairwise ciphers.
                    wifiConfiguration.preSharedKey = "\"" + wifiPass + "\"";
                    wifiConfiguration.hiddenSSID = true;
                    wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                    wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                    wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                    wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                    wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                    wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                    wifiConfiguration.status = WifiConfiguration.Status.ENABLED;
                    break;
                case WIFI_WEP_STYPE:
                    wifiConfiguration.hiddenSSID = true;
                    // The WEP key goes in slot 0, matching wepTxKeyIndex below.
                    wifiConfiguration.wepKeys[0] = "\"" + wifiPass + "\"";
                    wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                    wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                    wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                    wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                    wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                    wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    wifiConfiguration.wepTxKeyIndex = 0;
                    break;
                case WIFI_NONE_STYPE:
                    wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    break;
                default:
                    break;
            }

            // The configuration is only built here; it is neither added to WifiManager nor stored
            // in the shared field.
            return wifiConfiguration;
        }

        return null;
    }

    // 从Parcel中读取WifiConfiguration数据
    public WifiLinkUtil(Parcel in) {
        // Reads fields in the order writeToParcel writes them; each time is a flag byte, 0 for
        // null, followed by a long only when the flag is set. The context and WifiManager stay
        // null.
        wifiConfigurations = new java.util.ArrayList<>();
        in.readList(wifiConfigurations, WifiConfiguration.class.getClassLoader());
        if (in.readByte() == 0) {
            startTime = null;
        } else {
            startTime = in.readLong();
        }
        if (in.readByte() == 0) {
            endTime = null;
        } else {
            endTime = in.readLong();
        }
    }

    /**
     * 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A helper built from a Context has no saved configurations yet: an empty list is written.
        dest.writeList(wifiConfigurations == null ? new java.util.ArrayList<WifiConfiguration>() : wifiConfigurations);
        // A flag byte goes before each optional time, mirroring the Parcel constructor: a
        // startTime of 5000 is written as 1 then 5000, a null one as a single 0.
        if (startTime == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(startTime);
        }
        if (endTime == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(endTime);
        }

    }

    /**
     * Required by Parcelable to rebuild instances through the Parcel constructor and to allocate
     * arrays of them.
     */
    public static final Creator<WifiLinkUtil> CREATOR = new Creator<WifiLinkUtil>() {

        @Override
        public WifiLinkUtil createFromParcel(Parcel source) {
            return new WifiLinkUtil(source);
        }

        @Override
        public WifiLinkUtil[] newArray(int size) {
            return new WifiLinkUtil[size];
        }
    };

    public interface WifiAvailabilityCallback {
    }

}
