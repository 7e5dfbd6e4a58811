/*
 * Binding for WifiInfoActivity that ButterKnife.bind loads by name. The constructor looks up the
 * container, the Wi-Fi label, the two MyEditText fields and the submit button as required views
 * and assigns them to the activity. unbind nulls all five fields and drops the target.
 */
package com.example.overseagrapher.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.example.overseagrapher.R;
import com.example.overseagrapher.View.MyEditText;

import butterknife.internal.Utils;

public class WifiInfoActivity_ViewBinding implements Unbinder {
  public WifiInfoActivity target;

  @UiThread
  public WifiInfoActivity_ViewBinding(WifiInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field if the id is missing from the
    // layout, and castView throws if the view has a different type. A layout change therefore
    // shows up at bind time rather than on first use.
    target.activity_wifi_info_container = Utils.castView(
      Utils.findRequiredView(source, R.id.activity_wifi_info_container, "field 'activity_wifi_info_container'"),
      R.id.activity_wifi_info_container, "field 'activity_wifi_info_container'", ConstraintLayout.class);

    target.activity_wifi_info_tv_wifi = Utils.castView(
      Utils.findRequiredView(source, R.id.activity_wifi_info_tv_wifi, "field 'activity_wifi_info_tv_wifi'"),
      R.id.activity_wifi_info_tv_wifi, "field 'activity_wifi_info_tv_wifi'", TextView.class);

    target.activity_wifi_info_adt_wifi = Utils.castView(
      Utils.findRequiredView(source, R.id.activity_wifi_info_adt_wifi, "field 'activity_wifi_info_adt_wifi'"),
      R.id.activity_wifi_info_adt_wifi, "field 'activity_wifi_info_adt_wifi'", MyEditText.class);

    target.activity_wifi_info_adt_password = Utils.castView(
      Utils.findRequiredView(source, R.id.activity_wifi_info_adt_password, "field 'activity_wifi_info_adt_password'"),
      R.id.activity_wifi_info_adt_password, "field 'activity_wifi_info_adt_password'", MyEditText.class);

    target.activity_wifi_info_btn_submit = Utils.castView(
      Utils.findRequiredView(source, R.id.activity_wifi_info_btn_submit, "field 'activity_wifi_info_btn_submit'"),
      R.id.activity_wifi_info_btn_submit, "field 'activity_wifi_info_btn_submit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiInfoActivity target = this.target;
    // A second unbind finds the target null and throws; BaseActivity calls unbind once, in
    // onDestroy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_wifi_info_container = null;
    target.activity_wifi_info_tv_wifi = null;
    target.activity_wifi_info_adt_wifi = null;
    target.activity_wifi_info_adt_password = null;
    target.activity_wifi_info_btn_submit = null;
  }
}
