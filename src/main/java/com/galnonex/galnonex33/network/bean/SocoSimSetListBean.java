package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * One SIM data plan for sale (simSet/list): price and original price, length in years. selected is
 * only the screen's choice and is not sent or read as JSON.
 */
public class SocoSimSetListBean implements Serializable {
    private long setId;
    private double price;
    private double orig;
    private int timeLength;
    private transient boolean selected;

    public long getSetId() {
        return setId;
    }

    public double getPrice() {
        return price;
    }

    public double getOrig() {
        return orig;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
