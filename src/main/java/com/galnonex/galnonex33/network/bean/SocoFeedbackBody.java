/*
 * Collects a roadside repair request on the client before it is sent. Every field is a String with
 * a getter and a setter, and nothing has a default, so any field left unset stays null in the
 * body. The caller sets the user, vehicle, location, shop choice, problem text and photo paths,
 * then posts the whole object.
 */
package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * Request body of a roadside repair call (repair/addRepair). isBlind is "1" when no repair shop was
 * near, "2" otherwise; shopId is the chosen shop; repairImg1..3 are uploaded photo paths.
 */
public class SocoFeedbackBody implements Serializable {
    private String userId;
    private String userName;
    private String userPhone;
    private String carNumber;
    private String localtionAddress;
    /**
     * isBlind and shopId go together. With "1" no shop was nearby, so shopId has nothing to name;
     * with "2" shopId carries the chosen shop.
     */
    private String isBlind;
    private String shopId;
    private String problemState;
    /**
     * Each slot holds the path of an already uploaded photo, not the image itself, so upload first
     * and then set the returned path. SocoRepairDetailBean reads back the same three slots.
     */
    private String repairImg1;
    private String repairImg2;
    private String repairImg3;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getLocaltionAddress() {
        return localtionAddress;
    }

    public void setLocaltionAddress(String localtionAddress) {
        this.localtionAddress = localtionAddress;
    }

    public String getIsBlind() {
        return isBlind;
    }

    public void setIsBlind(String isBlind) {
        this.isBlind = isBlind;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getProblemState() {
        return problemState;
    }

    public void setProblemState(String problemState) {
        this.problemState = problemState;
    }

    public String getRepairImg1() {
        return repairImg1;
    }

    public void setRepairImg1(String repairImg1) {
        this.repairImg1 = repairImg1;
    }

    public String getRepairImg2() {
        return repairImg2;
    }

    public void setRepairImg2(String repairImg2) {
        this.repairImg2 = repairImg2;
    }

    public String getRepairImg3() {
        return repairImg3;
    }

    public void setRepairImg3(String repairImg3) {
        this.repairImg3 = repairImg3;
    }
}
