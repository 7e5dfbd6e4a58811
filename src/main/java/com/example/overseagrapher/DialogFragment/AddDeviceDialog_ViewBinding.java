/*
 * Connects AddDeviceDialog's RecyclerView field to the inflated layout in ButterKnife style. The
 * constructor looks up dialog_add_device_rcy and casts it, and unbind clears the field exactly
 * once.
 */
package com.example.overseagrapher.DialogFragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.overseagrapher.R;

public class AddDeviceDialog_ViewBinding implements Unbinder {
  public AddDeviceDialog target;

  @UiThread
  public AddDeviceDialog_ViewBinding(AddDeviceDialog target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent and castView throws if the view is not a
    // RecyclerView; the quoted field name appears in that error message.
    target.dialog_add_device_rcy = Utils.castView(Utils.findRequiredView(source, R.id.dialog_add_device_rcy, "field 'dialog_add_device_rcy'"), R.id.dialog_add_device_rcy, "field 'dialog_add_device_rcy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceDialog target = this.target;
    // A second unbind fails fast, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialog_add_device_rcy = null;
  }
}
