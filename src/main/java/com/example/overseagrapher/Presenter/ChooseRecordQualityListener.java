/*
 * Turns a pick in the record-quality list dialog into a camera request, sending the picked
 * position as par. A SaveRecordQualityCallback holding the picked key writes that key into the
 * same row's info and entity once the camera answers.
 */
package com.example.overseagrapher.Presenter;

import com.example.overseagrapher.Bean.SettingItemInfo;
import com.example.overseagrapher.Bean.SettingMultiItemEntity;
import com.example.overseagrapher.DialogFragment.IosListDialog;

import camera.CameraService;
import request.RequestBuilder2;

public class ChooseRecordQualityListener implements IosListDialog.IosListItemListener {
    public final SettingItemClickListener outer;
    public final SettingItemInfo info;
    public final SettingMultiItemEntity entity;
    public ChooseRecordQualityListener(SettingItemClickListener _this, SettingItemInfo info,
                                       SettingMultiItemEntity entity) {
        this.outer=_this;
        this.info=info;
        this.entity=entity;
    }

    @Override
    public void onItemSelected(int position, String key) {
        // The callback keeps this listener for outer, info and entity, and keeps key as the new
        // label, so the row changes only after a response arrives.
        SaveRecordQualityCallback callback = new SaveRecordQualityCallback(this,key);
        RequestBuilder2 builder = new RequestBuilder2("2002");
        // The position goes out unchanged, so the first entry (index 0) sends par 0 and the second
        // sends 1.
        builder.params.put("par", position+"");
        CameraService.client.enqueue(builder.build(), callback);
    }



}
