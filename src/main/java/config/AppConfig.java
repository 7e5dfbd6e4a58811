package config;

import request.RequestBuilder2;

import com.fentera.sdk.base.CameraType;

/**
 * Where the dash camera is reached. The camera's own addresses (192.168.1.254 for xiaoYi,
 * 192.168.1.168 for boShi) and ports are the defaults; each can be overridden by a Java system
 * property so that a stand-in camera on this machine can be used:
 * <ul>
 * <li>stubs.camera.host: one host for both camera types (default: per type, below)</li>
 * <li>stubs.camera.xiaoYi.host (192.168.1.254), stubs.camera.boShi.host (192.168.1.168)</li>
 * <li>stubs.camera.httpPort (80), stubs.camera.fileHttpPort (8080, boShi SD files)</li>
 * <li>stubs.camera.socketPort (xiaoYi 3333, boShi 3330), stubs.camera.ftpPort (21)</li>
 * <li>stubs.camera.rtspPort (554)</li>
 * <li>stubs.firmware.url: base of the vendor firmware-check service for both camera types
 * (default: per type, below)</li>
 * </ul>
 */
public class AppConfig {
    public static final String XIAOYI_HOST = "192.168.1.254";
    public static final String BOSHI_HOST = "192.168.1.168";

    private static String setting(String name, String def) {
        String value = System.getProperty(name);
        return value == null || value.isEmpty() ? def : value;
    }

    private static int setting(String name, int def) {
        try {
            return Integer.parseInt(setting(name, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Host of the camera of the given type. */
    public static String getHost(CameraType type) {
        String common = System.getProperty("stubs.camera.host");
        if (common != null && !common.isEmpty()) {
            return common;
        }
        return type == CameraType.xiaoYi
                ? setting("stubs.camera.xiaoYi.host", XIAOYI_HOST)
                : setting("stubs.camera.boShi.host", BOSHI_HOST);
    }

    public static String getHost() {
        return getHost(RequestBuilder2.cameraType);
    }

    public static int getHttpPort() {
        return setting("stubs.camera.httpPort", 80);
    }

    /** boShi serves its SD files over a second HTTP port. */
    public static int getFileHttpPort() {
        return setting("stubs.camera.fileHttpPort", 8080);
    }

    public static int getSocketPort(CameraType type) {
        return setting("stubs.camera.socketPort", type == CameraType.xiaoYi ? 3333 : 3330);
    }

    public static int getFtpPort() {
        return setting("stubs.camera.ftpPort", 21);
    }

    public static int getRtspPort() {
        return setting("stubs.camera.rtspPort", 554);
    }

    private static String hostAndPort(String host, int port, int defaultPort) {
        return port == defaultPort ? host : host + ":" + port;
    }

    /** "http://host[:port]/" of the current camera type. */
    public static String getBaseUrl() {
        return "http://" + hostAndPort(getHost(), getHttpPort(), 80) + "/";
    }

    /** "http://host:8080/" where boShi serves the files of its SD card. */
    public static String getFileBaseUrl() {
        return "http://" + getHost(CameraType.boShi) + ":" + getFileHttpPort() + "/";
    }

    /** "rtsp://host[:port]/" of the current camera type. */
    public static String getRtspBaseUrl() {
        return "rtsp://" + hostAndPort(getHost(), getRtspPort(), 554) + "/";
    }

    /**
     * The vendor's firmware-check request for a camera: the JSON reply names the newest firmware.
     * "stubs.firmware.url" replaces the vendor host (e.g. by the backend stand-in's address).
     */
    public static String getFirmwareCheckUrl(CameraType type, String serialNumber) {
        String base = System.getProperty("stubs.firmware.url");
        String query = "?serialNumber=" + serialNumber + "&fileType=gzip";
        if (base != null && !base.isEmpty()) {
            return (base.endsWith("/") ? base : base + "/") + "firmware/download" + query;
        }
        return type == CameraType.xiaoYi
                ? "http://firmware-api.example//firmware/download" + query
                : "http://203.0.113.10:6020/rest/v1/firmware/upgrade" + query;
    }
}
