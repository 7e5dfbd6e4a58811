package com.galnonex.galnonex33.network.bean;

import com.galnonex.lib.ui.SocoPickerView;
import java.io.Serializable;

/**
 * One province of the address picker. A bean made with the no-arg constructor is a blank padding row.
 */
public class ScProvinceBean implements SocoPickerView.LabeledItem, Serializable {
    private String provinceid;
    private String province;

    public String getProvinceid() {
        return provinceid;
    }

    public String getProvince() {
        return province;
    }

    /** Row text of the picker: the name, or "" for a padding row. */
    @Override
    public String getString() {
        return province == null ? "" : province;
    }
}
