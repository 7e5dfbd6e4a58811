package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * One vehicle bound to the user, or one bind-history row (bindId). state 1 marks the current
 * vehicle; shareNum counts the accounts it is shared with.
 */
public class SeBindListBean implements Serializable {
    private long bindId;
    private String deviceNo;
    private String carModelName;
    private String carFrameNumber;
    private String bindTime;
    private String imgUrl;
    private int shareNum;
    private int state;

    public long getBindId() {
        return bindId;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public String getCarFrameNumber() {
        return carFrameNumber;
    }

    public String getBindTime() {
        return bindTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getShareNum() {
        return shareNum;
    }

    public int getState() {
        return state;
    }
}
