/*
 * Connects the title, message and button TextViews of an IosSureDialog to views found by id in a
 * root view, and clears them on unbind.
 */
package com.example.overseagrapher.DialogFragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.overseagrapher.R;

public class IosSureDialog_ViewBinding implements Unbinder {
  public IosSureDialog target;

  @UiThread
  public IosSureDialog_ViewBinding(IosSureDialog target, View source) {
    this.target = target;

    // findRequiredView throws when source lacks the id and names the field in the message, and
    // castView checks that each view is a TextView.
    target.dialog_ios_sure_tv_title = Utils.castView(Utils.findRequiredView(source, R.id.dialog_ios_sure_tv_title, "field 'dialog_ios_sure_tv_title'"), R.id.dialog_ios_sure_tv_title, "field 'dialog_ios_sure_tv_title'", TextView.class);
    target.dialog_ios_sure_tv_message = Utils.castView(Utils.findRequiredView(source, R.id.dialog_ios_sure_tv_message, "field 'dialog_ios_sure_tv_message'"), R.id.dialog_ios_sure_tv_message, "field 'dialog_ios_sure_tv_message'", TextView.class);
    target.dialog_button_sure_tv_frist = Utils.castView(Utils.findRequiredView(source, R.id.dialog_button_sure_tv_frist, "field 'dialog_button_sure_tv_frist'"), R.id.dialog_button_sure_tv_frist, "field 'dialog_button_sure_tv_frist'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IosSureDialog target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialog_ios_sure_tv_title = null;
    target.dialog_ios_sure_tv_message = null;
    target.dialog_button_sure_tv_frist = null;
  }
}
