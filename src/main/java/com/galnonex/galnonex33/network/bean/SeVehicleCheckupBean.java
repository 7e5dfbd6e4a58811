package com.galnonex.galnonex33.network.bean;

import com.google.gson.JsonObject;

/**
 * Answer of the vehicle self-check over the vehicle socket. Each section maps a check name to 1
 * (passed) or another number (failed).
 */
public class SeVehicleCheckupBean {
    private JsonObject batteryList;
    private JsonObject controlList;
    private JsonObject dynamicalList;
    private JsonObject viewList;

    public JsonObject getBatteryList() {
        return batteryList;
    }

    public JsonObject getControlList() {
        return controlList;
    }

    public JsonObject getDynamicalList() {
        return dynamicalList;
    }

    public JsonObject getViewList() {
        return viewList;
    }
}
