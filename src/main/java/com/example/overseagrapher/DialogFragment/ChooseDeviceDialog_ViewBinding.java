/*
 * Connects ChooseDeviceDialog's RecyclerView field to the inflated layout in ButterKnife style.
 * The constructor finds and casts dialog_choose_device_rcy, and unbind nulls the field and then
 * refuses to run again.
 */
package com.example.overseagrapher.DialogFragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.overseagrapher.R;

public class ChooseDeviceDialog_ViewBinding implements Unbinder {
  public ChooseDeviceDialog target;

  @UiThread
  public ChooseDeviceDialog_ViewBinding(ChooseDeviceDialog target, View source) {
    this.target = target;

    // Throws at bind time if the id is missing or the view is not a RecyclerView, naming the field
    // in the message.
    target.dialog_choose_device_rcy = Utils.castView(Utils.findRequiredView(source, R.id.dialog_choose_device_rcy, "field 'dialog_choose_device_rcy'"), R.id.dialog_choose_device_rcy, "field 'dialog_choose_device_rcy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseDeviceDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail with the exception above.
    this.target = null;

    target.dialog_choose_device_rcy = null;
  }
}
