package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * Totals of a time span (device/useInfo): distance, riding hours and days of use, as text.
 */
public class ScUseInfoBean implements Serializable {
    private String rideDistance;
    private String hours;
    private String useDate;

    public String getRideDistance() {
        return rideDistance;
    }

    public String getHours() {
        return hours;
    }

    public String getUseDate() {
        return useDate;
    }
}
