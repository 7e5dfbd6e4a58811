package app.network;

import com.galnonex.lib.utils.SharedPrefsUtils;
import com.galnonex.galnonex33.util.StringBundle;

import config.AppConfig;

import java.util.Hashtable;

public class Hosts {

    /**
     * Must stay declared above INSTANCE. The constructor reads it while INSTANCE is initialised.
     */
    public static final Hashtable<String, StringBundle> configCache = new Hashtable<>();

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
        // Read only; the value is not used
        int mode = AppConfig.mode;
        String environment = SharedPrefsUtils.prefs.getString("environment", "");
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

}
