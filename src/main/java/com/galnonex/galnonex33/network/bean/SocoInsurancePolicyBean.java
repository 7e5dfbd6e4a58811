/*
 * Holds the policy holder's name, phone number and ID card number as mutable strings.
 * SocoInsuranceContinueInsuranceBean extends this class, so any field added here also appears in
 * the renewal data.
 */
package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * The policy holder of an insurance order: name, phone number and ID card number.
 */
public class SocoInsurancePolicyBean implements Serializable {
    private String userName;
    private String userPhoneNum;
    private String idCard;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoneNum() {
        return userPhoneNum;
    }

    public void setUserPhoneNum(String userPhoneNum) {
        this.userPhoneNum = userPhoneNum;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
