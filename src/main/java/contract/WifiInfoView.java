package contract;

import android.widget.Button;
import android.widget.TextView;

import com.example.overseagrapher.View.MyEditText;

/**
 * View of WifiInfoActivity, used by WifiSetupPresenter.
 */
public interface WifiInfoView {
    MyEditText getPasswordEditText();

    /** The last part of the camera's Wi-Fi name (after the SOCO_DVR_ prefix). */
    MyEditText getWifiEditText();

    /** The SOCO_DVR_ prefix label. */
    TextView getWifiLabel();

    Button getSubmitButton();
}
