package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * Top speed in a time span (getUserRunPointMaxSpeed), as text.
 */
public class ScMaxSpeedBean implements Serializable {
    private String maxSpeed;

    public String getMaxSpeed() {
        return maxSpeed;
    }
}
