/*
 * Reads back one repair work order: its status, the submitted problem text and up to three photo
 * paths. Every field has only a getter, so the order is filled by deserialization and never edited
 * locally.
 */
package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * A roadside repair work order (repair/queryRepairInfo). repairStatus "0".."4"; image paths are
 * under the file host.
 */
public class SocoRepairDetailBean implements Serializable {
    /**
     * id is a primitive long, so an absent id reads as 0.
     */
    private long id;
    private String userName;
    private String userPhone;
    private String carNumber;
    private String problemState;
    private String repairImg1;
    private String repairImg2;
    private String repairImg3;
    private String message;
    /**
     * repairStatus is a string code, so compare it with "0".."4" as text; a missing status is
     * null.
     */
    private String repairStatus;
    private String createTime;

    public long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getProblemState() {
        return problemState;
    }

    public String getRepairImg1() {
        return repairImg1;
    }

    public String getRepairImg2() {
        return repairImg2;
    }

    public String getRepairImg3() {
        return repairImg3;
    }

    public String getMessage() {
        return message;
    }

    public String getRepairStatus() {
        return repairStatus;
    }

    public String getCreateTime() {
        return createTime;
    }
}
