/*
 * OkHttp callback that reads the whole response body and converts it with
 * XmlStatusParser.parseStatusMap into a key-to-value map. It then passes that map to
 * presenter.handleDeviceReport and does nothing on network failure.
 */
package com.example.overseagrapher.Presenter;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Callback that parses the device status response and hands the result
 * to MenuPresenter.
 */
public class DeviceInfoCallback implements Callback {
    public final MenuPresenter presenter;

    public DeviceInfoCallback(MenuPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            // Runs on OkHttp's callback thread. Any exception from reading, parsing or
            // handleDeviceReport is caught and only printed.
            HashMap<String, String> statuss = com.example.overseagrapher.Utils.XmlStatusParser.parseStatusMap(response.body().bytes());
            presenter.handleDeviceReport(statuss);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // no-op
    }
}
