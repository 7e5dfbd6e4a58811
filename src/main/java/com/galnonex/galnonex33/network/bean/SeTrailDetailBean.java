package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * One recorded point of a trip (userRunPoint/info), in travel order.
 */
public class SeTrailDetailBean implements Serializable {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
