/*
 * Serializable bean of policy details for an insured person and their vehicle, filled only through
 * setters. It does not extend ScBaseRequestBody, so nothing is read from SessionCache: userId and
 * ecuNumber are null until a caller sets them. Every field is a String with a plain getter and
 * setter that store or return it unchanged, with no validation, so codes, identity numbers and
 * addresses are sent exactly as given.
 */
package com.galnonex.galnonex33.network.body;

import java.io.Serializable;

public class ScPolicyBody implements Serializable {

    /**
     * 备注
     */
    private String remark;
    /**
     * id
     */
    private String id;
    /**
     * 被保险人姓名
     */
    private String userName;
    /**
     * 被保险人电话
     */
    private String userMobile;
    /**
     * 用户ID
     */
    private String userId;
    /**
     * 证件类型
     */
    private String cardType;
    /**
     * 身份证号
     */
    private String userCard;

    /**
     * Free text sent unchanged; no format or length is checked for this value.
     */
    private String engineNum;
    /**
     * 车辆类型
     */
    private String carType;

    /**
     * Kept as a string like the other vehicle fields, so which colours are allowed is up to the
     * caller.
     */
    private String carColor;
    /**
     * 设置ECU编码
     */
    private String ecuNumber;
    /**
     * Set independently of ecuNumber; nothing here ties the two values together.
     */
    private String frameNumber;
    /**
     * 省份code
     */
    private String provinceCode;
    /**
     * 城市code
     */
    private String cityCode;
    /**
     * 区县code
     */
    private String areaCode;
    /**
     * 联系地址
     */
    private String address;
    /**
     * 身份证照片
     */
    private String picUrl;

    public String getAddress() {
        return address;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getCarColor() {
        return carColor;
    }

    public String getCarType() {
        return carType;
    }

    /**
     * cardType and userCard are separate strings, so nothing here checks that the number matches
     * the chosen document kind.
     */
    public String getCardType() {
        return cardType;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getEcuNumber() {
        return ecuNumber;
    }

    public String getEngineNum() {
        return engineNum;
    }

    public String getFrameNumber() {
        return frameNumber;
    }

    public String getId() {
        return id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getRemark() {
        return remark;
    }

    public String getUserCard() {
        return userCard;
    }

    /**
     * Unlike the session-based bodies, this userId comes only from setUserId.
     */
    public String getUserId() {
        return userId;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setEcuNumber(String ecuNumber) {
        this.ecuNumber = ecuNumber;
    }

    public void setEngineNum(String engineNum) {
        this.engineNum = engineNum;
    }

    public void setFrameNumber(String frameNumber) {
        this.frameNumber = frameNumber;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUserCard(String userCard) {
        this.userCard = userCard;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
