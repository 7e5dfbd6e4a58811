package com.galnonex.galnonex33.network.bean;

import com.galnonex.lib.ui.SocoPickerView;
import java.io.Serializable;

/**
 * One city of a province of the address picker. A bean made with the no-arg constructor is a blank padding row.
 */
public class ScCityBean implements SocoPickerView.LabeledItem, Serializable {
    private String cityid;
    private String city;

    public String getCityid() {
        return cityid;
    }

    public String getCity() {
        return city;
    }

    /** Row text of the picker: the name, or "" for a padding row. */
    @Override
    public String getString() {
        return city == null ? "" : city;
    }
}
