/*
 * Trail detail query body: a long point id, 0 until set, and a point time kept as a string whose
 * format is left to the caller.
 */
package com.galnonex.galnonex33.network.body;

/**
 * 查询轨迹详情入参
 */

public class SeTrailDetailBody extends ScBaseRequestBody {
    /**
     * 轨迹主表id
     */
    private long pointId;
    /**
     * 轨迹点时间
     */
    private String pointTime;

    public long getPointId() {
        return pointId;
    }

    public String getPointTime() {
        return pointTime;
    }

    public void setPointId(long pointId) {
        this.pointId = pointId;
    }

    public void setPointTime(String pointTime) {
        this.pointTime = pointTime;
    }
}
