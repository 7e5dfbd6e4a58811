package com.example.overseagrapher.Utils;

public final class DeviceNameUtil {
    private DeviceNameUtil() {
    }

    /**
     * The camera's display name from its Wi-Fi SSID: the SSID without the quotes Android may
     * put around it; null gives "".
     */
    public static String fromSsid(String ssid) {
        if (ssid == null) {
            return "";
        }
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
