/*
 * Holds one repair shop as parsed from the response, with no setters, and the getters return the
 * fields as received. distance stays text, so its unit and format are whatever the server sends.
 */
package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * One repair shop of the repair service (queryNearRepair, queryRepairByShopName).
 */
public class RepairStationBean implements Serializable {
    private long id;
    private String shopName;
    private String address;
    private String mobile;
    private String distance;

    public long getId() {
        return id;
    }

    public String getShopName() {
        return shopName;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDistance() {
        return distance;
    }
}
