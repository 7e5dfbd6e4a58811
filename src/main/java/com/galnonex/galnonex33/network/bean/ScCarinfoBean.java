package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * Factory data of a vehicle by its ECU/device number (findCarInfoByDeviceNo), used to prefill the
 * warranty form.
 */
public class ScCarinfoBean implements Serializable {
    private String ecuNumber;
    private String frameNumber;
    private String engineNum;
    private String carType;
    private String carColor;

    public String getEcuNumber() {
        return ecuNumber;
    }

    public String getFrameNumber() {
        return frameNumber;
    }

    public String getEngineNum() {
        return engineNum;
    }

    public String getCarType() {
        return carType;
    }

    public String getCarColor() {
        return carColor;
    }
}
