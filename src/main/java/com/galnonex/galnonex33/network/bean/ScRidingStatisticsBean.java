/*
 * Carries one day's riding totals as strings. Every field has a setter, so code can build or fill
 * a row itself and not only read one from the server. Values may carry a unit suffix, so parse out
 * the leading number before any arithmetic.
 */
package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * Riding totals of one day (runInfoList2). The values are number texts, possibly with a unit, e.g.
 * "12.5" or "20km/h".
 */
public class ScRidingStatisticsBean implements Serializable {
    private String createTime;
    private String mileage;
    private String rideTime;
    private String avgSpeed;
    /**
     * A value such as "20km/h" fails Double.parseDouble as a whole, so strip the unit first.
     */
    private String maxSpeed;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getRideTime() {
        return rideTime;
    }

    public void setRideTime(String rideTime) {
        this.rideTime = rideTime;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(String maxSpeed) {
        this.maxSpeed = maxSpeed;
    }
}
