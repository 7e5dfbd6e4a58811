package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * One insurance order, from queryInsuranceOrderList/queryInsuranceOrderDetail (the server's lower-case
 * column names). status: 0 created, 1 submit failed, 2 under review, 3 not activated, 4 refused,
 * 5 in force, 6 expired. Dates are yyyy-MM-dd.
 */
public class SocoInsuranceDetailBean implements Serializable {
    private String orderno;
    private String cartypecode;
    private double payprice;
    private String startdate;
    private String enddate;
    private String username;
    private String userphone;
    private String useridcard;
    private String carframenumber;
    private String colordescext;
    private String policyno;
    private int status;
    /** whether an expired order may be renewed */
    private boolean continueAble;

    public String getOrderno() {
        return orderno;
    }

    public String getCartypecode() {
        return cartypecode;
    }

    public double getPayprice() {
        return payprice;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getUsername() {
        return username;
    }

    public String getUserphone() {
        return userphone;
    }

    public String getUseridcard() {
        return useridcard;
    }

    public String getCarframenumber() {
        return carframenumber;
    }

    public String getColordescext() {
        return colordescext;
    }

    public String getPolicyno() {
        return policyno;
    }

    public int getStatus() {
        return status;
    }

    public boolean isContinueAble() {
        return continueAble;
    }
}
