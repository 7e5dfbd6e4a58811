/*
 * Handles the reply to the request that turns on realtime mode and posts the outcome to the UI
 * thread. A success posts ShowSureDialogTask, and a network failure or rejected reply posts
 * ActiveOpenFailureTask.
 */
package com.example.overseagrapher.Presenter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import status.StatusCallback;

public class MenuRealtimeCallback implements Callback {
    public final MenuPresenter menuPresenter;

    public MenuRealtimeCallback(MenuPresenter menuPresenter) {
        this.menuPresenter = menuPresenter;
    }

    @Override
    public void onFailure(Call call, IOException iOException) {
        MenuPresenter menuPresenter = this.menuPresenter;
        menuPresenter.activity.runOnUiThread(new ActiveOpenFailureTask(menuPresenter));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        MenuPresenter menuPresenter = this.menuPresenter;
        // Success needs both an HTTP success status and a parsed status equal to 0, and a missing
        // body is parsed as an empty string. The check goes through Integer.equals, so a null
        // status counts as failure rather than throwing.
        boolean successful = response.isSuccessful()
                && Integer.valueOf(0).equals(StatusCallback.parseStatus(response.body() == null ? "" : response.body().string()));
        // The response is closed after the body is read, whether or not the status matched.
        response.close();
        if (successful) {
            menuPresenter.activity.runOnUiThread(new ShowSureDialogTask(menuPresenter));
        } else {
            menuPresenter.activity.runOnUiThread(new ActiveOpenFailureTask(menuPresenter));
        }
    }
}
