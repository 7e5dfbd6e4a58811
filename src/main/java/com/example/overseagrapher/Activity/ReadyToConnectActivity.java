/*
 * Drives the screen that joins the phone to a device's wifi hotspot and opens a camera session. On
 * resume it asks the user to turn wifi on if it is off. Otherwise it gives the DeviceLinkPresenter
 * its helpers and the device from the intent, shows the shared SearchCameraFragment and posts a
 * ConnectStateRunnable 1.5 seconds later. Wifi-connected callbacks either start one session when
 * the network name contains the bound device's SSID, or retry the hotspot before showing the
 * password error. A device response with status "0" and command "3016" schedules the success
 * callback at most once.
 */
package com.example.overseagrapher.Activity;

import app.ui.WifiDialogListener;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import app.ftp.CameraClient;

import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.example.overseagrapher.Activity.Base.BaseWifiActivity;
import com.example.overseagrapher.Bean.DeviceInfo;
import com.example.overseagrapher.Bean.DeviceResponseBean;
import com.example.overseagrapher.DialogFragment.IosAlertDialog;
import com.example.overseagrapher.Fragment.FragmentRegistry;
import com.example.overseagrapher.Fragment.SearchCameraFragment;
import com.example.overseagrapher.Presenter.ConnectSuccessCallback;
import com.example.overseagrapher.Presenter.DeviceLinkPresenter;
import com.example.overseagrapher.Presenter.BackClickListener;
import com.example.overseagrapher.Presenter.ConnectStateRunnable;
import com.example.overseagrapher.Presenter.SessionCallback;
import com.example.overseagrapher.R;

import mvp.BasePresenter;

import contract.ReadyToConnectView;

import scan.ScanManagerBase;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReadyToConnectActivity extends BaseWifiActivity<ReadyToConnectView, DeviceLinkPresenter> implements ReadyToConnectView, BaseWifiActivity.WifiStateListener {

    @BindView(R.id.activity_ready_to_connect_iv_01)
    public ImageView activity_ready_to_connect_iv_01;

    @BindView(R.id.activity_ready_to_connect_fl_01)
    public FrameLayout activity_ready_to_connect_fl_01;

    /**
     * deviceInfo is read from the intent and handed to the presenter on resume. handled stops the
     * response handler after its first match or once the activity is destroyed. retryCount counts
     * joins to other networks.
     */
    public DeviceInfo deviceInfo;
    public int retryCount = 0;
    public boolean handled;

    @Override
    public void initData() {
        wifiListener = this;
    }

    @Override
    public void initView() {
        super.initView();
        initTransparentStatusBar();
        swipeBackEnabled = Boolean.FALSE;

        ScanManagerBase scanManager = (ScanManagerBase) permissionCallbackRef.value;
        Bundle bundle = getIntent().getBundleExtra("DATAS");
        // Precondition: the intent holds a bundle under "DATAS" with the DeviceInfo parcelable
        // under the same key.
        deviceInfo = bundle.getParcelable("DATAS");
    }

    @Override
    public BasePresenter createPresenter() {
        return new DeviceLinkPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_ready_to_connect;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dispatchDeviceResopnse(DeviceResponseBean responseMsg) {
        if (responseMsg == null) {
            return;
        }

        if (handled) {
            return;
        }

        // Both fields are compared as the strings "0" and "3016". Other values leave handled
        // false, so a later matching response still counts.
        if (responseMsg.getStatus().equals(String.valueOf(0))) {
            if (responseMsg.getCmd().equals(String.valueOf(3016))) {
                DeviceLinkPresenter presenter = presenter2;
                int containerId = R.id.activity_ready_to_connect_fl_01;
                // If the presenter has already marked the connection as handled, nothing is
                // scheduled, but handled is still set and this activity stops reacting.
                if (!presenter.connectHandled) {
                    CameraClient.schedule(1, new ConnectSuccessCallback(presenter, containerId));
                }
                handled = true;
            }
        }
    }

    @Override
    public ImageView getReadyImageView() {
        return activity_ready_to_connect_iv_01;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy, so any response event that still reaches this instance
        // returns early.
        handled = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!wifiLinkUtil.isWifiEnabled2()) {
            IosAlertDialog.getInstance().setResIds(R.string.permissionalerttitlre, R.string.openuserphonewifi, R.string.dialogcancel, R.string.dialogconfirm, new WifiDialogListener(this)).show(getSupportFragmentManager());
        }

        // Checked again rather than with an else: when wifi is off only the dialog appears, and
        // the connect flow starts on a later resume with wifi on.
        if (wifiLinkUtil.isWifiEnabled2()) {
            DeviceLinkPresenter presenter = presenter2;
            presenter.fragments = FragmentRegistry.SingletonHolder.instance;
            presenter.wifiLink = wifiLinkUtil;
            presenter.deviceInfo = deviceInfo;
            presenter.loadingHelper = deviceInfoHelper;
            presenter.eventBus = eventBus;
            presenter.getView().getReadyImageView().setOnClickListener(new BackClickListener(presenter));

            int containerId = R.id.activity_ready_to_connect_fl_01;
            Log.d(presenter.tag, "startConnect: ");
            FragmentTransaction transaction = ((BaseActivity) presenter.context).getSupportFragmentManager().beginTransaction();
            // The fragment sits in a static registry field, so it is created once and reused by
            // later resumes and instances. commitAllowingStateLoss lets the replace go through
            // even after state has been saved.
            if (FragmentRegistry.searchCameraFragment == null) {
                FragmentRegistry.searchCameraFragment = new SearchCameraFragment();
            }
            transaction.replace(containerId, FragmentRegistry.searchCameraFragment)
                    .commitAllowingStateLoss();
            new Handler().postDelayed(new ConnectStateRunnable(presenter, containerId), 1500L);
        }
    }

    @Override
    public void onPasswordError() {
        presenter2.showPasswordError(R.id.activity_ready_to_connect_fl_01);
    }

    @Override
    public void onWifiDisconnected() {

    }

    @Override
    public void onWifiConnected(String wifiName) {
        // After three retries and the password-error page, further connected events are ignored.
        if (retryCount > 3) {
            return;
        }

        DeviceInfo deviceInfo = deviceInfoHelper.getBoundDevice();
        if (!TextUtils.isEmpty(wifiName) && deviceInfo != null) {
            // A substring match, so a reported name with extra characters around the SSID still
            // counts. An empty name or no bound device does nothing and leaves retryCount
            // unchanged.
            if (wifiName.contains(deviceInfo.getDeviceSsid())) {
                DeviceLinkPresenter presenter = presenter2;
                int containerId = R.id.activity_ready_to_connect_fl_01;
                // Only one session may be started per presenter
                synchronized (presenter) {
                    // The flag is set before execute and never cleared here, so later connected
                    // callbacks on the same presenter do nothing.
                    if (!presenter.sessionStarted) {
                        presenter.sessionStarted = true;
                        CameraClient.execute(new SessionCallback(presenter, containerId));
                    }
                }
            } else {
                // Joined a different network: retry the device hotspot up to three times
                retryCount += 1;
                // Example: the first three foreign networks raise retryCount to 1, 2 and 3, and
                // each one calls connectDevice with the intent's device. The fourth raises it to 4
                // and shows the password error, after which the early return at the top ignores
                // further events.
                if (retryCount <= 3) {
                    DeviceLinkPresenter presenter = presenter2;
                    presenter.wifiLink.connectDevice(presenter.deviceInfo);
                } else {
                    presenter2.showPasswordError(R.id.activity_ready_to_connect_fl_01);
                }
            }
        }
    }
}
