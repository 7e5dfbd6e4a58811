/*
 * Records one ECU swap as a pair of device numbers, old then new, with the time of the change; all
 * fields are read-only strings.
 */
package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * One ECU replacement of the user's vehicles (device/replaceList).
 */
public class SeReplaceListBean implements Serializable {
    private String oldDeviceNo;
    private String newDeviceNo;
    private String updateTime;

    public String getOldDeviceNo() {
        return oldDeviceNo;
    }

    public String getNewDeviceNo() {
        return newDeviceNo;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
