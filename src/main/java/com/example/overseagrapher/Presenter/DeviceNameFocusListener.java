/*
 * Focus listener for the device name field. On gaining focus it shows the fixed 'SOCO_DVR_' prefix
 * in the label and fills the edit text with the user-editable suffix taken from the stored device
 * SSID. Losing focus changes nothing.
 */
package com.example.overseagrapher.Presenter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.overseagrapher.Bean.DeviceInfo;

/**
 * OnFocusChangeListener used for the device name edit text in WifiSetupPresenter.
 */
public class DeviceNameFocusListener implements View.OnFocusChangeListener {
    public final WifiSetupPresenter parentPresenter;
    public final DeviceInfo device;

    public DeviceNameFocusListener(WifiSetupPresenter parentPresenter, DeviceInfo device) {
        this.parentPresenter = parentPresenter;
        this.device = device;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            parentPresenter.getView().getWifiLabel().setText("SOCO_DVR_");
            parentPresenter.getView().getWifiLabel().setVisibility(View.VISIBLE);
            String deviceSsid = device.getDeviceSsid();
            String ssidShort;
            // An SSID that is null, empty or shorter than six characters falls back to the bare
            // prefix. WifiSetupClickListener's one-to-six letter-or-digit check rejects that text
            // until the user edits it.
            if (deviceSsid == null || deviceSsid.equals("") || deviceSsid.length() < 6) {
                ssidShort = "SOCO_DVR_";
            } else {
                // keep only the last six characters of the SSID
                int len = deviceSsid.length();
                // For example, 'SOCO_DVR_A1B2C3' (length 15) gives substring(9, 15) = 'A1B2C3'.
                ssidShort = deviceSsid.substring(len - 6, len);
            }
            parentPresenter.getView().getWifiEditText().setText(ssidShort);
        }
    }
}
