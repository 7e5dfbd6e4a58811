/*
 * Body for a repair-station lookup: current latitude and longitude, a distance and paging values,
 * all written only through setters. Unset numbers stay 0, and its own pageNum and pageSize are
 * separate from ScPageBody, which this class does not extend.
 */
package com.galnonex.galnonex33.network.body;

/**
 * 获取维修厂数据参数
 */

public class SeRepairStationBody extends ScBaseRequestBody {

    private double currLat;
    private double currLng;
    private int distance;
    private int pageNum;
    private int pageSize;

    public void setCurrLat(double currLat) {
        this.currLat = currLat;
    }

    public void setCurrLng(double currLng) {
        this.currLng = currLng;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
