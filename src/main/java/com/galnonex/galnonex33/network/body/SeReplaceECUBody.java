/*
 * Carries an old and a new device number for an ECU swap; both are set explicitly and are separate
 * from the inherited deviceNo and deivceNo, which the base constructor copies from the session.
 */
package com.galnonex.galnonex33.network.body;

/**
 * 换ECU传参
 */

public class SeReplaceECUBody  extends ScBaseRequestBody {
    private String newDeviceNo;
    private String oldDeviceNo;

    public String getNewDeviceNo() {
        return newDeviceNo;
    }

    public String getOldDeviceNo() {
        return oldDeviceNo;
    }

    public void setNewDeviceNo(String newDeviceNo) {
        this.newDeviceNo = newDeviceNo;
    }

    public void setOldDeviceNo(String oldDeviceNo) {
        this.oldDeviceNo = oldDeviceNo;
    }
}
