/*
 * Runs one HTTP download at a time as a started service. Each start request checks its extras,
 * cancels any running call, records the URL and enqueues an OkHttp call. That call's callback
 * throttles progress events and, when the call ends, drops the record and reports the final state.
 * The fields url, localPath, call and the progress counters describe the newest request; settle
 * compares an ended call with call to decide whether it is still the newest.
 */
package com.example.overseagrapher.Service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.example.overseagrapher.Bean.DownloadInfo;
import com.example.overseagrapher.Bean.EventBusBean.DownloadRateBean;
import com.example.overseagrapher.Helper.DownloadDaoHelper;

import java.io.IOException;

import camera.RequestHelper;
import http.HttpClientHolder;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import org.greenrobot.eventbus.EventBus;
import progress.ProgressCallback;
import request.DownloadCallback;
import state.AppState;

/**
 * Downloads one file from the camera's SD card to the phone (started by DownloadClickListener).
 * Intent extra "DATAS" is a Bundle: "DATAS" the remote URL, "DATAS1" the local path. While it
 * runs the URL is recorded in table user_download; progress goes out as DownloadRateBean events
 * (start, running, complete, error). stopService cancels the transfer.
 */
public class DownloadService extends Service {
    private static final String TAG = "DownloadService";

    private String url;
    private String localPath;
    private Call call;
    private DownloadDaoHelper daoHelper;
    /**
     * Throttle state for progress events, reset for each new request.
     */
    private long lastPostMillis;
    private long lastBytes;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing bundle leaves both strings null, which the check below
        // rejects.
        Bundle bundle = intent == null ? null : intent.getBundleExtra("DATAS");
        String remote = bundle == null ? null : bundle.getString("DATAS");
        String local = bundle == null ? null : bundle.getString("DATAS1");
        if (TextUtils.isEmpty(remote) || TextUtils.isEmpty(local)) {
            post(DownloadRateBean.DOWNLOAdERROR, 0, 0, 0);
            // stopSelf(startId) stops the service only if no later start request has arrived.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        if (call != null) {
            // One download at a time: a new request replaces the running one.
            cancelRunning();
        }
        url = remote;
        localPath = local;
        // With no daoSession the download still runs but is not recorded; otherwise any earlier
        // record of this URL is deleted before the new one is saved.
        if (AppState.daoSession != null) {
            daoHelper = new DownloadDaoHelper(this, AppState.daoSession.getDownloadInfoDao());
            daoHelper.deleteByUrl(url);
            daoHelper.save(new DownloadInfo(System.currentTimeMillis(), url));
        }
        lastPostMillis = System.currentTimeMillis();
        lastBytes = 0;
        post(DownloadRateBean.DOWNLOAdSTART, 0, 0, 0);
        // Final copies let each callback report its own call, URL and path after the fields have
        // moved on to a newer request.
        final String thisUrl = url;
        call = HttpClientHolder.client.newCall(new Request.Builder().url(url).build());
        final Call thisCall = call;
        final String thisPath = localPath;
        call.enqueue(new DownloadCallback(RequestHelper.instance, new ProgressCallback() {
            @Override
            public void onProgress(double done, double total) {
                long now = System.currentTimeMillis();
                // Sends at most one event per 300 ms, plus one when done reaches total. Rate is
                // KiB per second: 614400 bytes over 300 ms gives 614400 * 1000 / 300 / 1024 =
                // 2000; Math.max keeps the divisor at least 1.
                if (now - lastPostMillis >= 300 || done >= total) {
                    long rate = (long) ((done - lastBytes) * 1000 / Math.max(1, now - lastPostMillis) / 1024);
                    lastPostMillis = now;
                    lastBytes = (long) done;
                    post(DownloadRateBean.DOWNLOAdING, (long) done, (long) total, rate);
                }
            }

            @Override
            public void onSuccess(String result) {
                settle(thisCall, thisUrl, thisPath, DownloadRateBean.DOWNLOAdCOMPLETE);
            }

            @Override
            public void onFailure(Call failedCall, IOException e) {
                Log.w(TAG, "download of " + thisUrl + " failed", e);
                // A cancelled call reports DOWNLOAdPAUSE; any other failure reports DOWNLOAdERROR.
                settle(thisCall, thisUrl, thisPath, failedCall != null && failedCall.isCanceled()
                        ? DownloadRateBean.DOWNLOAdPAUSE : DownloadRateBean.DOWNLOAdERROR);
            }

            @Override
            public void onResponse(Call okCall, Response response) {
                Log.i(TAG, "downloaded " + thisUrl + ": HTTP " + response.code());
            }
        }, localPath, null));
        return START_NOT_STICKY;
    }

    private void settle(Call doneCall, String doneUrl, String donePath, int tag) {
        // cancelRunning sets call to null, so a call cancelled by onDestroy still goes through
        // finished.
        if (call == null || call == doneCall) {
            finished(doneUrl, tag);
            return;
        }
        // A newer download has replaced this one; report only this one's own state.
        if (daoHelper != null && !doneUrl.equals(url)) {
            daoHelper.deleteByUrl(doneUrl);
        }
        EventBus.getDefault().post(new DownloadRateBean(tag, 0, 0, 0, doneUrl, donePath));
    }

    private void finished(String doneUrl, int tag) {
        if (daoHelper != null) {
            daoHelper.deleteByUrl(doneUrl);
        }
        // lastBytes fills both count fields and the rate is 0.
        post(tag, lastBytes, lastBytes, 0);
        // When url already names a different request, the service keeps running for that request.
        if (doneUrl.equals(url)) {
            call = null;
            stopSelf();
        }
    }

    private void post(int tag, long soFar, long total, long rate) {
        // The int casts cannot hold counts above Integer.MAX_VALUE bytes.
        EventBus.getDefault().post(new DownloadRateBean(tag, (int) soFar, (int) total, (int) rate, url, localPath));
    }

    private void cancelRunning() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    @Override
    public void onDestroy() {
        cancelRunning();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }
}
