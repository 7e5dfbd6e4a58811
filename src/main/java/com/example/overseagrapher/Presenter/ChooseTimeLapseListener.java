/*
 * Turns a pick in the time-lapse list dialog into a camera request. A SaveTimeLapseCallback
 * holding the picked key writes it into the row at settingItems index 3 once the camera answers.
 */
package com.example.overseagrapher.Presenter;

import com.example.overseagrapher.Bean.SettingItemInfo;
import com.example.overseagrapher.Bean.SettingMultiItemEntity;
import com.example.overseagrapher.DialogFragment.IosListDialog;

import camera.CameraService;
import request.RequestBuilder2;

public class ChooseTimeLapseListener implements IosListDialog.IosListItemListener {
    public final SettingItemClickListener outer;
    public final SettingItemInfo info;
    public final SettingMultiItemEntity entity;
    public ChooseTimeLapseListener(SettingItemClickListener _this, SettingItemInfo info,
                                   SettingMultiItemEntity entity) {
        this.outer=_this;
        this.info=info;
        this.entity=entity;
    }

    @Override
    public void onItemSelected(int position, String key) {
        SaveTimeLapseCallback callback = new SaveTimeLapseCallback(this,key);
        RequestBuilder2 builder = new RequestBuilder2("2201");
        // Positions are sent reversed: position 0 (the "3" entry of TimeLapseItems) sends par 1,
        // and position 1 sends par 0.
        builder.params.put("par", (1-position)+"");
        CameraService.client.enqueue(builder.build(), callback);
    }




}
