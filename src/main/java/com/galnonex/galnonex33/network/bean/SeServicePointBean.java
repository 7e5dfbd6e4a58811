package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * One service point near a position (repairstation/nearby). pointlat/pointlng are BD-09;
 * distance is a text such as "1.2km".
 */
public class SeServicePointBean implements Serializable {
    private String stationname;
    private String address;
    private String city;
    private String phoneno;
    private String distance;
    private double pointlat;
    private double pointlng;

    public String getStationname() {
        return stationname;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public String getDistance() {
        return distance;
    }

    public double getPointlat() {
        return pointlat;
    }

    public double getPointlng() {
        return pointlng;
    }
}
