package com.galnonex.galnonex33.network.bean;

/**
 * Data to renew an insurance order (queryRenewInsuranceInfo): the policy holder, as in
 * SocoInsurancePolicyBean, and the insured car with its renewal product.
 */
public class SocoInsuranceContinueInsuranceBean extends SocoInsurancePolicyBean {
    private CarsInfoBean carsInfo;

    public CarsInfoBean getCarsInfo() {
        return carsInfo;
    }
}
