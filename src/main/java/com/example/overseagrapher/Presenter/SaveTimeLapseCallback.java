/*
 * Applies a time-lapse pick once the camera answers: key becomes the row's second text and the
 * entity is written back at index 3 before a refresh.
 */
package com.example.overseagrapher.Presenter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SaveTimeLapseCallback implements Callback {
    public final ChooseTimeLapseListener listener;
    public final String key;
    public SaveTimeLapseCallback(ChooseTimeLapseListener chooseTimeLapseListener, String key) {
        this.listener=chooseTimeLapseListener;
        this.key=key;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        response.close();
        listener.info.setSecondStr(key);
        listener.entity.setSettingItemInfo(listener.info);
        listener.outer.presenter.settingItems.set(3,listener.entity);
        SettingListPresenter.refreshOnUi(listener.outer.presenter);
    }

    /**
     * On failure nothing is written, so the row keeps its previous text.
     */
    @Override
    public void onFailure(Call call, IOException e) {

    }
}
