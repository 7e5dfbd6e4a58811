package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * One of the user's cars that can be insured (insuranceOrder/queryCarsInfo), with the insurance
 * product offered for it. deviceNo is the SN the policy is asked for. policyMessage tells the user
 * why a car without a warranty policy cannot be insured yet. Callers read and fill the fields
 * directly.
 */
public class CarsInfoBean implements Serializable {
    public String deviceNo;
    public String carTypeCode;
    public String carFrameNumber;
    public String insuranceProductCode;
    public String insuranceTypeName;
    /** Price in yuan as text, e.g. "199.5". */
    public String insuranceProductPrice;
    public boolean hasPolicy;
    public String policyMessage;

    /** Whether an insurance product is offered for this car. */
    public boolean hasProduct() {
        return insuranceProductCode != null && !insuranceProductCode.isEmpty();
    }

    /** Whether the car has a warranty policy, which insuring it needs. */
    public boolean hasPolicy() {
        return hasPolicy;
    }
}
