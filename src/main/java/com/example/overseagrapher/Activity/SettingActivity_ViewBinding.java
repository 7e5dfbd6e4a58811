/*
 * Binding for SettingActivity that assigns its list and connect button from the given view and
 * clears both in unbind.
 */
package com.example.overseagrapher.Activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.example.overseagrapher.R;

import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
  public SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Views are looked up optionally here, not as required views
    target.activity_setting_rcy = Utils.castView(
      source.findViewById(R.id.activity_setting_rcy),
      R.id.activity_setting_rcy, "field 'activity_setting_rcy'", RecyclerView.class);

    // castView passes a null view through, so either field stays null when the layout lacks its
    // id; code using them must check for null.
    target.activity_setting_empty_btn_connect = Utils.castView(
      source.findViewById(R.id.activity_setting_empty_btn_connect),
      R.id.activity_setting_empty_btn_connect, "field 'activity_setting_empty_btn_connect'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind throw instead of clearing the fields
    // again.
    this.target = null;

    target.activity_setting_rcy = null;
    target.activity_setting_empty_btn_connect = null;
  }
}
