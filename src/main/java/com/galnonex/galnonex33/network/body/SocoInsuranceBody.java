/*
 * Serializable insurance order bean of nine String fields, each with a plain getter and setter
 * that store or return the value unchanged. It does not extend ScBaseRequestBody, so no user or
 * device data is taken from SessionCache; every field is null until set, and no field is checked
 * or derived from another.
 */
package com.galnonex.galnonex33.network.body;

import java.io.Serializable;

public class SocoInsuranceBody implements Serializable {
   private String activationCode;
   /**
    * Set only through setAppUserId; nothing here ties it to the logged-in user.
    */
   private String appUserId;
   private String idCard;
   private String orderNo;
   /**
    * Kept as text, so no set of allowed statuses is enforced here.
    */
   private String orderStatus;
   private String productCode;
   private String snCode;
   private String userName;
   private String vehicleBarcode;

    public String getActivationCode() {
        return activationCode;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getSnCode() {
        return snCode;
    }

    public String getUserName() {
        return userName;
    }

    public String getVehicleBarcode() {
        return vehicleBarcode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setSnCode(String snCode) {
        this.snCode = snCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVehicleBarcode(String vehicleBarcode) {
        this.vehicleBarcode = vehicleBarcode;
    }
}
