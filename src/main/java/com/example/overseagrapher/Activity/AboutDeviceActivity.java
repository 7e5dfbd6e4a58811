/*
 * Shows device details. On initView it sets a back-arrow title bar and hands the presenter the
 * shared device-info helper and its cached device info. It then sends a camera request with code
 * "3039", and the reply goes to a DeviceInfoResponseCallback built on that presenter. The six
 * bound TextViews are exposed through the AboutDeviceView getters, so the presenter side can fill
 * them without touching the fields. If Wi-Fi drops while this screen is on top of the activity
 * stack, a confirm dialog closes every activity.
 */
package com.example.overseagrapher.Activity;

import android.widget.TextView;

import butterknife.BindView;

import com.example.overseagrapher.Activity.Base.BaseWifiActivity;
import com.example.overseagrapher.Activity.Base.BaseWifiAndTitleActivity;
import com.example.overseagrapher.DialogFragment.IosSureDialog;
import com.example.overseagrapher.Presenter.BaseActivityPresenter;
import com.example.overseagrapher.Presenter.DeviceInfoResponseCallback;
import com.example.overseagrapher.R;

import camera.CameraService;

import mvp.BasePresenter;

import contract.AboutDeviceView;

import request.RequestBuilder2;

import app.ftp.CameraClient;

import java.util.Objects;

public class AboutDeviceActivity extends BaseWifiAndTitleActivity<AboutDeviceView, BaseActivityPresenter>
        implements AboutDeviceView,
        BaseWifiActivity.WifiStateListener {
    public static final int DEFAULT_INDEX = 0;
    @BindView(R.id.activity_about_device_tv_dtv)
    public TextView activity_about_device_tv_dtv;
    @BindView(R.id.activity_about_device_tv_fcscv)
    public TextView activity_about_device_tv_fcscv;
    @BindView(R.id.activity_about_device_tv_sccv)
    public TextView activity_about_device_tv_sccv;
    @BindView(R.id.activity_about_device_tv_rcv)
    public TextView activity_about_device_tv_rcv;
    @BindView(R.id.activity_about_device_tv_dwnv)
    public TextView activity_about_device_tv_dwnv;
    @BindView(R.id.activity_about_device_tv_dwpv)
    public TextView activity_about_device_tv_dwpv;


    @Override
    public BasePresenter createPresenter() {
        return new BaseActivityPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_about_device;
    }

    @Override
    public void initView() {
        super.initView();
        updateTitleBar(R.drawable.back_b_icon, getStringById(R.string.devicetitle).toString(), false, R.color.locl_album_text_color_01, DEFAULT_INDEX, false, "", DEFAULT_INDEX, DEFAULT_INDEX);
        // The cast succeeds only while createPresenter keeps returning a BaseActivityPresenter.
        BaseActivityPresenter presenter = (BaseActivityPresenter) presenter3;
        // loadingHelper must be assigned before the next line reads device info from it, and
        // before the callback is built on this presenter.
        presenter.loadingHelper = deviceInfoHelper;
        presenter.deviceInfo = presenter.loadingHelper.getDeviceInfo();
        DeviceInfoResponseCallback callback = new DeviceInfoResponseCallback(presenter);
        CameraService service = CameraClient.service;
        RequestBuilder2 requestBuilder = new RequestBuilder2("3039");
        Objects.requireNonNull(service);
        // A request goes out on each initView call; its reply is handled by the callback rather
        // than returned here.
        CameraService.Sender.send(requestBuilder.build(), callback);
    }

    @Override
    public TextView getSccView() {
        return activity_about_device_tv_sccv;
    }

    @Override
    public TextView getRcvView() {
        return activity_about_device_tv_rcv;
    }

    @Override
    public TextView getDwnvView() {
        return activity_about_device_tv_dwnv;
    }

    @Override
    public TextView getDwpvView() {
        return activity_about_device_tv_dwpv;
    }

    @Override
    public TextView getDtvView() {
        return activity_about_device_tv_dtv;
    }

    @Override
    public TextView getFcscView() {
        return activity_about_device_tv_fcscv;
    }

    @Override
    public void onWifiConnected(String ssid) {

    }

    @Override
    public void onWifiDisconnected() {
        // Only the instance at the top of the stack reacts, so screens hidden underneath do not
        // each open their own copy of the dialog.
        if (activityStack.isTopActivity(this)) {
            IosSureDialog.getInstance().setResIds(R.string.permissionalerttitlre, R.string.dialogwifidisconnect, R.string.dialogconfirm, new IosSureDialog.IosSureDialogCallback() {
                @Override
                public void onConfirm(IosSureDialog dialog) {
                    // Confirming closes every activity on the stack, not just this one.
                    activityStack.finishAll();
                }
            }).show(getSupportFragmentManager());
        }
    }

    @Override
    public void onPasswordError() {
    }


}
