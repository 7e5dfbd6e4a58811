/*
 * Connects the two labels, the EditText and the two buttons of an IosInputDialog to views found by
 * id in a root view, and clears them on unbind.
 */
package com.example.overseagrapher.DialogFragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.overseagrapher.R;

public class IosInputDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  public IosInputDialog target;

  @UiThread
  public IosInputDialog_ViewBinding(IosInputDialog target, View source) {
    this.target = target;

    // Each lookup throws if source lacks the id and names the field in the message; the input view
    // is cast to EditText and the others to TextView.
    target.dialog_ios_input_tv_01 = Utils.castView(Utils.findRequiredView(source, R.id.dialog_ios_input_tv_01, "field 'dialog_ios_input_tv_01'"), R.id.dialog_ios_input_tv_01, "field 'dialog_ios_input_tv_01'", TextView.class);
    target.dialog_ios_input_tv_02 = Utils.castView(Utils.findRequiredView(source, R.id.dialog_ios_input_tv_02, "field 'dialog_ios_input_tv_02'"), R.id.dialog_ios_input_tv_02, "field 'dialog_ios_input_tv_02'", TextView.class);
    target.dialog_ios_input_et_input = Utils.castView(Utils.findRequiredView(source, R.id.dialog_ios_input_et_input, "field 'dialog_ios_input_et_input'"), R.id.dialog_ios_input_et_input, "field 'dialog_ios_input_et_input'", EditText.class);
    target.dialog_button_input_tv_first = Utils.castView(Utils.findRequiredView(source, R.id.dialog_button_input_tv_first, "field 'dialog_button_input_tv_first'"), R.id.dialog_button_input_tv_first, "field 'dialog_button_input_tv_first'", TextView.class);
    target.dialog_button_input_tv_second = Utils.castView(Utils.findRequiredView(source, R.id.dialog_button_input_tv_second, "field 'dialog_button_input_tv_second'"), R.id.dialog_button_input_tv_second, "field 'dialog_button_input_tv_second'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IosInputDialog target = this.target;
    // Guards against a second unbind; target is cleared before the fields, so a repeated call
    // always reaches this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialog_ios_input_tv_01 = null;
    target.dialog_ios_input_tv_02 = null;
    // After unbind the dialog's view fields are null, so code that touches them must run only
    // while the dialog is bound.
    target.dialog_ios_input_et_input = null;
    target.dialog_button_input_tv_first = null;
    target.dialog_button_input_tv_second = null;
  }
}
