package com.galnonex.galnonex33.network.body;

/**
 * 骑行统计参数: the time span, as the caller formats it. Device and user come from the session.
 */
public class ScRidingStatisticsBody extends ScBaseRequestBody {
    private String startTime;
    private String endTime;

    public ScRidingStatisticsBody() {
    }

    public ScRidingStatisticsBody(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
