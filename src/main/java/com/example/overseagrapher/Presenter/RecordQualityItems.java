/*
 * Builds the two-entry list for the record-quality dialog from string resources, settingvh at
 * index 0 and settingvl at index 1. ChooseRecordQualityListener sends these positions unchanged as
 * par, 0 and 1.
 */
package com.example.overseagrapher.Presenter;

import com.example.overseagrapher.Bean.IosListItemBean;
import com.example.overseagrapher.R;

import java.util.ArrayList;

class RecordQualityItems extends ArrayList<IosListItemBean> {
    public final SettingItemClickListener outer;
    public RecordQualityItems(SettingItemClickListener _this) {
        this.outer=_this;
        this.add(new IosListItemBean(outer.presenter.activity.getStringById(R.string.settingvh).toString() ));
        this.add(new IosListItemBean(outer.presenter.activity.getStringById(R.string.settingvl).toString()));
    }}
