/*
 * Builds the three-entry video-quality list from sdcardhight, sdcardmedium and sdcardlow, in that
 * order. ChooseVideoQualityListener sends 2 minus the position, so these entries map to par 2, 1
 * and 0.
 */
package com.example.overseagrapher.Presenter;

import com.example.overseagrapher.Bean.IosListItemBean;
import com.example.overseagrapher.R;

import java.util.ArrayList;

class VideoQualityItems extends ArrayList<IosListItemBean> {
  public final   SettingItemClickListener outer;
    public VideoQualityItems(SettingItemClickListener _this) {
        this.outer=_this;
        this.add(new IosListItemBean(outer.presenter.activity.getStringById(R.string.sdcardhight).toString() ));
        this.add(new IosListItemBean(outer.presenter.activity.getStringById(R.string.sdcardmedium).toString()));
        this.add(new IosListItemBean(outer.presenter.activity.getStringById(R.string.sdcardlow).toString()));
        }
    }
