package com.galnonex.galnonex33.network.bean;

import com.galnonex.lib.ui.SocoPickerView;
import java.io.Serializable;

/**
 * One county/district of a city of the address picker. A bean made with the no-arg constructor is a blank padding row.
 */
public class ScAreaBean implements SocoPickerView.LabeledItem, Serializable {
    private String areaid;
    private String area;

    public String getAreaid() {
        return areaid;
    }

    public String getArea() {
        return area;
    }

    /** Row text of the picker: the name, or "" for a padding row. */
    @Override
    public String getString() {
        return area == null ? "" : area;
    }
}
