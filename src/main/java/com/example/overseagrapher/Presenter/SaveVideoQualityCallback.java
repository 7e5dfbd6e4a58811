/*
 * Applies a video-quality pick once the camera answers: key becomes the row's second text and the
 * entity is written back at index 7 before a refresh.
 */
package com.example.overseagrapher.Presenter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SaveVideoQualityCallback implements Callback {
    public final ChooseVideoQualityListener listener;
     public final String key;
    public SaveVideoQualityCallback(ChooseVideoQualityListener listener, String key) {
        this.listener = listener;
        this.key = key;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        response.close();
        listener.info.setSecondStr(key);
        listener.entity.setSettingItemInfo(listener.info);
        listener.outer.presenter.settingItems.set(7,listener.entity);
        SettingListPresenter.refreshOnUi(listener.outer.presenter);
    }

    /**
     * On failure nothing is written, so the row keeps its previous text.
     */
    @Override
    public void onFailure(Call call, IOException e) {}
}
