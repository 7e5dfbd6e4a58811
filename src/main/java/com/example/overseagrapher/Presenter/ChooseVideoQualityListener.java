/*
 * Turns a pick in the video-quality list dialog into a camera request. A SaveVideoQualityCallback
 * holding the picked key writes it into the row at settingItems index 7 once the camera answers.
 */
package com.example.overseagrapher.Presenter;

import com.example.overseagrapher.Bean.SettingItemInfo;
import com.example.overseagrapher.Bean.SettingMultiItemEntity;
import com.example.overseagrapher.DialogFragment.IosListDialog;

import camera.CameraService;
import request.RequestBuilder2;

public class ChooseVideoQualityListener implements IosListDialog.IosListItemListener {
    public final SettingItemClickListener outer;
    public final SettingItemInfo info;
    public final SettingMultiItemEntity entity;
    public ChooseVideoQualityListener(SettingItemClickListener _this, SettingItemInfo info,
                                      SettingMultiItemEntity entity) {
        this.outer=_this;
        this.info=info;
        this.entity=entity;
    }

    @Override
    public void onItemSelected(int position, String key) {
        SaveVideoQualityCallback callback = new SaveVideoQualityCallback(this,key);
        RequestBuilder2 builder = new RequestBuilder2("2011");
        // 2 minus the position reverses the three entries: high (0) sends par 2, medium (1) sends
        // 1 and low (2) sends 0.
        builder.params.put("par", (2-position)+"");
        CameraService.client.enqueue(builder.build(), callback);
    }




}
