package wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.example.overseagrapher.Bean.DeviceInfo;
import com.example.overseagrapher.Utils.WifiLinkUtil;

/**
 * Joins the camera's hotspot (run on the pool by WifiLinkUtil.connectDevice): builds the
 * configuration from the device's SSID and password, adds it (or reuses the saved one), enables
 * it and keeps it as WifiLinkUtil's current configuration. The activity learns of the result
 * from the system's Wi-Fi broadcasts.
 */
public class ConnectWifiTask implements Runnable {
    private final WifiLinkUtil util;
    private final DeviceInfo deviceInfo;

    public ConnectWifiTask(WifiLinkUtil util, DeviceInfo deviceInfo) {
        this.util = util;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void run() {
        WifiManager wifiManager = WifiLinkUtil.getWifiManager(util);
        if (wifiManager == null || deviceInfo == null) {
            return;
        }
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiConfiguration config = util.createWifiConfiguration(deviceInfo);
        if (config == null) {
            // Wi-Fi off or the camera's hotspot not in the scan results.
            Log.w("ConnectWifiTask", "no hotspot " + deviceInfo.getDeviceSsid() + " in range");
            return;
        }
        int netId = config.networkId;
        if (netId == -1) {
            netId = wifiManager.addNetwork(config);
        }
        if (netId == -1) {
            Log.w("ConnectWifiTask", "could not add network " + deviceInfo.getDeviceSsid());
            return;
        }
        config.networkId = netId;
        boolean enabled = wifiManager.enableNetwork(netId, true);
        wifiManager.reconnect();
        WifiLinkUtil.setWifiConfiguration(config);
        Log.i("ConnectWifiTask", "connect to " + deviceInfo.getDeviceSsid() + ": " + enabled);
    }
}
