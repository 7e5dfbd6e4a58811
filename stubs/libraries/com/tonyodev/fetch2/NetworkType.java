// Stand-in for Fetch2 (not served by the registry here): the network a download may use. A
// WIFI_ONLY download started without Wi-Fi fails with Error.NO_NETWORK_CONNECTION.
package com.tonyodev.fetch2;

public enum NetworkType {
    ALL,
    WIFI_ONLY
}
