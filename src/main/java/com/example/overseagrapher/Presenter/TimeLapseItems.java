/*
 * Builds the time-lapse dialog list, "3" then "1", each followed by the sdcardmin string. Position
 * 0 is the "3" entry, which ChooseTimeLapseListener sends as par 1.
 */
package com.example.overseagrapher.Presenter;

import com.example.overseagrapher.Bean.IosListItemBean;
import com.example.overseagrapher.R;

import java.util.ArrayList;

class TimeLapseItems extends ArrayList<IosListItemBean> {
    public final SettingItemClickListener outer;
    public TimeLapseItems(SettingItemClickListener _this) {
        this.outer=_this;
        this.add(new IosListItemBean("3" + outer.presenter.activity.getStringById(R.string.sdcardmin).toString() ));
        this.add(new IosListItemBean("1" + outer.presenter.activity.getStringById(R.string.sdcardmin).toString()));
    }}
