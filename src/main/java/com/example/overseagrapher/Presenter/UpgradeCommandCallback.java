package com.example.overseagrapher.Presenter;

import com.example.overseagrapher.R;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UpgradeCommandCallback implements Callback {
    public final FirmwareUpgradePresenter owner;

    public UpgradeCommandCallback(FirmwareUpgradePresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.i(owner.tag, "upgradeCmdObservable onFailure:" + e.getMessage().toString());
        owner.upgrading = false;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Log.i(owner.tag, "upgradeCmdObservable onResponse");
        owner.uploadDone = true;
        // The camera installs the uploaded firmware now: the status line says so.
        owner.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                owner.getView().getDsView().setText(owner.activity.getStringById(R.string.firminstall));
            }
        });
    }
}
