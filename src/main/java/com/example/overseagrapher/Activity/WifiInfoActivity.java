/*
 * Screen for editing the Wi-Fi name and password of the stored device. initView runs the parent
 * setup and sets the title, then prefills both fields from the device record. It then gives the
 * WifiSetupPresenter this activity's HUD, helpers and activity list, and attaches a focus listener
 * and a submit click listener that take over from there. The activity also receives Wi-Fi state
 * callbacks; when the connection drops while the disconnect flag is on, it shows a dialog whose
 * confirmation clears the tracked activities.
 */
package com.example.overseagrapher.Activity;

import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.example.overseagrapher.Activity.Base.BaseWifiActivity;
import com.example.overseagrapher.Activity.Base.BaseWifiAndTitleActivity;
import com.example.overseagrapher.Bean.DeviceInfo;
import com.example.overseagrapher.DialogFragment.IosSureDialog;
import com.example.overseagrapher.Presenter.DeviceNameFocusListener;
import com.example.overseagrapher.Presenter.WifiSetupClickListener;
import com.example.overseagrapher.Presenter.WifiSetupPresenter;
import com.example.overseagrapher.R;
import com.example.overseagrapher.View.MyEditText;

import state.AppState;

import mvp.BasePresenter;

import contract.WifiInfoView;

import n1.ActivityHelper;

public class WifiInfoActivity extends BaseWifiAndTitleActivity<WifiInfoView, WifiSetupPresenter> implements WifiInfoView, BaseWifiActivity.WifiStateListener {

    /**
     * Passed in the title bar call where no resource id or color is wanted.
     */
    public final static int NONE = 0;


    @BindView(R.id.activity_wifi_info_container)
    public ConstraintLayout activity_wifi_info_container;
    @BindView(R.id.activity_wifi_info_tv_wifi)
    public TextView activity_wifi_info_tv_wifi;
    @BindView(R.id.activity_wifi_info_adt_wifi)
    public MyEditText activity_wifi_info_adt_wifi;
    @BindView(R.id.activity_wifi_info_adt_password)
    public MyEditText activity_wifi_info_adt_password;
    @BindView(R.id.activity_wifi_info_btn_submit)
    public Button activity_wifi_info_btn_submit;



    @Override
    public BasePresenter createPresenter() {
        return new WifiSetupPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_wifi_info;
    }

    @Override
    public void initView() {
        super.initView();

        setTitle();

        // Its SSID and password fill the two edit fields below.
        final DeviceInfo deviceInfo = deviceInfoHelper.getDeviceInfo();

        new ActivityHelper(this);

        // The presenter's collaborators are assigned here, after construction, so its constructor
        // cannot use them.
        BasePresenter basePresenter = presenter3;
        ((WifiSetupPresenter) basePresenter).progressHud = this.progressHud;
        ((WifiSetupPresenter) basePresenter).deviceStore = deviceInfoHelper;
        ((WifiSetupPresenter) basePresenter).firmwareService = firmwareHelper;
        ((WifiSetupPresenter) basePresenter).callback = activityStack;
        WifiSetupPresenter presenter = (WifiSetupPresenter) basePresenter;

        String wifiName = deviceInfo.getDeviceSsid();
        String wifiPassword = deviceInfo.getDevicePassword();
        presenter.getActivity().getWifiEditText().setText(wifiName);
        presenter.getActivity().getPasswordEditText().setText(wifiPassword);

        // deviceStore is the deviceInfoHelper assigned above, so this fetches the device record
        // again, this time for the focus listener.
        DeviceInfo setupDevice = presenter.deviceStore.getDeviceInfo();

        presenter.getActivity().getWifiEditText().setOnFocusChangeListener(new DeviceNameFocusListener(presenter, setupDevice));
        presenter.getActivity().getSubmitButton().setOnClickListener(new WifiSetupClickListener(presenter));

    }


    private void setTitle() {

        updateTitleBar(R.drawable.back_b_icon,(String)getStringById(R.string.wifititle),false,R.color.locl_album_text_color_01,
                NONE,false,"",NONE,NONE);
        // This screen is only reached while connected to the camera, so losing its Wi-Fi here is
        // reported.
        AppState.showDisconnectDialog = true;

    }




    @Override
    public void onWifiConnected(String wifiName) {

    }

    @Override
    public void onWifiDisconnected() {

        // The dialog appears only while the flag set in setTitle is on and activityStack still
        // tracks this activity.
        if(AppState.showDisconnectDialog) {
            if(activityStack.isTracked(this)) {
                // DialogFragment.show commits a fragment transaction, so this must run while the
                // activity's state has not yet been saved.
                IosSureDialog.getInstance().setResIds(R.string.permissionalerttitlre,R.string.dialogwifidisconnect,R.string.dialogconfirm,new IosSureDialog.IosSureDialogCallback() {

                    @Override
                    public void onConfirm(IosSureDialog dialog) {
                        activityStack.clearActivities();
                    }
                }).show( getSupportFragmentManager());
            }
        }
    }




    @Override
    public void onPasswordError() {

    }

    /**
     * These getters return the views bound by WifiInfoActivity_ViewBinding; they are null before
     * binding and after unbind.
     */
    @Override
    public MyEditText getPasswordEditText() {
        return activity_wifi_info_adt_password;
    }

    @Override
    public MyEditText getWifiEditText() {
        return activity_wifi_info_adt_wifi;
    }

    @Override
    public TextView getWifiLabel() {
        return activity_wifi_info_tv_wifi;
    }

    @Override
    public Button getSubmitButton() {
        return activity_wifi_info_btn_submit;
    }
}
