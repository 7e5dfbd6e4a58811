/*
 * Describes one trip by its start and end coordinates plus totals kept as text, all read-only and
 * set only by deserialization. The coordinates are primitive doubles, so a missing point reads as
 * 0.0, not null, and has to be told apart from a real position before it is drawn.
 */
package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * One trip of the riding history (userRunPoint/list). Points are BD-09; mileage, minutes and avgSpeed
 * are texts.
 */
public class SeHistoryTrailBean implements Serializable {
    private String deviceId;
    private long pointId;
    private String pointTime;
    private String beginTime;
    private String endTime;
    /**
     * Latitude comes before longitude in each pair; swapping them puts a point far from its real
     * place on the map.
     */
    private double beginLatitude;
    private double beginLongitude;
    private double endLatitude;
    private double endLongitude;
    private String mileage;
    private String minutes;
    private String avgSpeed;

    public String getDeviceId() {
        return deviceId;
    }

    public long getPointId() {
        return pointId;
    }

    public String getPointTime() {
        return pointTime;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public double getBeginLatitude() {
        return beginLatitude;
    }

    public double getBeginLongitude() {
        return beginLongitude;
    }

    public double getEndLatitude() {
        return endLatitude;
    }

    public double getEndLongitude() {
        return endLongitude;
    }

    public String getMileage() {
        return mileage;
    }

    public String getMinutes() {
        return minutes;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }
}
