/*
 * Connects the four TextViews of an IosAlertDialog to views found by id in a given root view, and
 * clears them again on unbind.
 */
package com.example.overseagrapher.DialogFragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.overseagrapher.R;

public class IosAlertDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so it shows whether the bindings are still live.
   */
  public IosAlertDialog target;

  @UiThread
  public IosAlertDialog_ViewBinding(IosAlertDialog target, View source) {
    this.target = target;

    // Each lookup uses findRequiredView, which throws when source lacks the id and quotes the
    // field description in the message; castView then checks that the view is a TextView.
    target.dialog_ios_alert_tv_title = Utils.castView(Utils.findRequiredView(source, R.id.dialog_ios_alert_tv_title, "field 'dialog_ios_alert_tv_title'"), R.id.dialog_ios_alert_tv_title, "field 'dialog_ios_alert_tv_title'", TextView.class);
    target.dialog_ios_alert_tv_message = Utils.castView(Utils.findRequiredView(source, R.id.dialog_ios_alert_tv_message, "field 'dialog_ios_alert_tv_message'"), R.id.dialog_ios_alert_tv_message, "field 'dialog_ios_alert_tv_message'", TextView.class);
    target.dialog_button_input_tv_first = Utils.castView(Utils.findRequiredView(source, R.id.dialog_button_input_tv_first, "field 'dialog_button_input_tv_first'"), R.id.dialog_button_input_tv_first, "field 'dialog_button_input_tv_first'", TextView.class);
    target.dialog_button_input_tv_second = Utils.castView(Utils.findRequiredView(source, R.id.dialog_button_input_tv_second, "field 'dialog_button_input_tv_second'"), R.id.dialog_button_input_tv_second, "field 'dialog_button_input_tv_second'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IosAlertDialog target = this.target;
    // A second unbind throws, because target is cleared before the view fields are set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialog_ios_alert_tv_title = null;
    target.dialog_ios_alert_tv_message = null;
    target.dialog_button_input_tv_first = null;
    target.dialog_button_input_tv_second = null;
  }
}
