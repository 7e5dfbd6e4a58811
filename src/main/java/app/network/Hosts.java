package app.network;

import com.galnonex.lib.utils.SharedPrefsUtils;
import com.galnonex.galnonex33.util.StringBundle;

import java.util.Hashtable;

import okhttp3.HttpUrl;

public class Hosts {

    /**
     * Must stay declared above INSTANCE. The constructor reads it while INSTANCE is initialised.
     */
    public static final Hashtable<String, StringBundle> configCache = new Hashtable<>();

    /**
     * System property naming a backend on this machine, e.g. "http://127.0.0.1:8080/". When set,
     * the local environment uses it for the api, repair, file and web hosts, and is the default
     * environment.
     */
    public static final String BACKEND_URL_PROPERTY = "stubs.backend.url";

    /**
     * The environment names, as ScBdActivity offers them and the environment preference stores
     * them.
     */
    public static final String ENVIRONMENT_TEST = "测试环境";
    public static final String ENVIRONMENT_LOCAL = "alex本地环境";
    public static final String ENVIRONMENT_STAGING = "预发布环境";
    public static final String ENVIRONMENT_PRODUCTION = "正式环境";

    static {
        // Runs before INSTANCE below is built, so the constructor finds the environments.
        configCache.put(ENVIRONMENT_PRODUCTION, environment("https://app.acme.example/",
                "https://file.acme.example/", "https://repair.acme.example/",
                "http://www.acme.example/m-portal", "203.0.113.10"));
        configCache.put(ENVIRONMENT_STAGING, environment("https://pre-app.acme.example/",
                "https://pre-file.acme.example/", "https://pre-repair.acme.example/",
                "http://pre-www.acme.example/m-portal", "203.0.113.10"));
        configCache.put(ENVIRONMENT_TEST, environment("https://test-app.acme.example/",
                "https://test-file.acme.example/", "https://test-repair.acme.example/",
                "http://test-www.acme.example/m-portal", "203.0.113.10"));
        String localUrl = System.getProperty(BACKEND_URL_PROPERTY, "").trim();
        // A value that is not an http(s) URL leaves the local environment out.
        HttpUrl local = HttpUrl.parse(localUrl.endsWith("/") ? localUrl : localUrl + "/");
        if (local != null) {
            String base = local.toString();
            configCache.put(ENVIRONMENT_LOCAL, environment(base, base, base, base + "m-portal",
                    local.host()));
        }
    }

    /**
     * Built once at class load. configCache entries added after Hosts is first used are never
     * seen.
     */
    public static final Hosts INSTANCE = new Hosts();

    public final String apiBaseUrl;

    public final String fileBaseUrl;

    public final String repairBaseUrl;

    public final String webBaseUrl;

    public final String ipAddress;

    private Hosts() {
        String environment = SharedPrefsUtils.prefs.getString("environment", "");
        // With a local backend configured, it is the default environment.
        if (environment.isEmpty() && configCache.containsKey(ENVIRONMENT_LOCAL)) {
            environment = ENVIRONMENT_LOCAL;
        }
        // A stored environment with no cached bundle falls back to the built-in defaults.
        StringBundle stringBundle = configCache.get(environment);
        if (stringBundle != null) {
            // Bundle slots map as first=api, second=file, third=repair, fourth=web,
            // fifth=ipAddress.
            this.apiBaseUrl = stringBundle.first;
            this.repairBaseUrl = stringBundle.third;
            this.fileBaseUrl = stringBundle.second;
            this.webBaseUrl = stringBundle.fourth;
            this.ipAddress = stringBundle.fifth;
        } else {
            this.apiBaseUrl = "https://app.acme.example/";
            this.repairBaseUrl = "https://repair.acme.example/";
            this.fileBaseUrl = "https://file.acme.example/";
            this.webBaseUrl = "http://www.acme.example/m-portal";
            this.ipAddress = "203.0.113.10";
        }
    }

    private static StringBundle environment(String api, String file, String repair, String web,
                                            String ipAddress) {
        StringBundle bundle = new StringBundle();
        bundle.first = api;
        bundle.second = file;
        bundle.third = repair;
        bundle.fourth = web;
        bundle.fifth = ipAddress;
        return bundle;
    }

}
