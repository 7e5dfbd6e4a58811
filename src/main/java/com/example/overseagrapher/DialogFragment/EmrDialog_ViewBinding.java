/*
 * Connects EmrDialog's four view fields to the inflated layout in ButterKnife style. The
 * constructor finds each required view and casts three of them, and unbind nulls all four once.
 */
package com.example.overseagrapher.DialogFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.overseagrapher.R;

public class EmrDialog_ViewBinding implements Unbinder {
  public EmrDialog target;

  @UiThread
  public EmrDialog_ViewBinding(EmrDialog target, View source) {
    this.target = target;

    // No castView here because the field is declared as a plain View; any view type with this id
    // is accepted.
    target.dialog_emr_cl_01 = Utils.findRequiredView(source, R.id.dialog_emr_cl_01, "field 'dialog_emr_cl_01'");
    // Each cast throws at bind time if the view found has a different type, naming the field in
    // the message.
    target.dialog_emr_iv_emr = Utils.castView(Utils.findRequiredView(source, R.id.dialog_emr_iv_emr, "field 'dialog_emr_iv_emr'"), R.id.dialog_emr_iv_emr, "field 'dialog_emr_iv_emr'", ImageView.class);
    target.dialog_emr_iv_title = Utils.castView(Utils.findRequiredView(source, R.id.dialog_emr_iv_title, "field 'dialog_emr_iv_title'"), R.id.dialog_emr_iv_title, "field 'dialog_emr_iv_title'", TextView.class);
    target.dialog_emr_iv_msg = Utils.castView(Utils.findRequiredView(source, R.id.dialog_emr_iv_msg, "field 'dialog_emr_iv_msg'"), R.id.dialog_emr_iv_msg, "field 'dialog_emr_iv_msg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmrDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind call fail with the exception above.
    this.target = null;

    // Clearing the fields drops the dialog's references to views that are no longer in use.
    target.dialog_emr_cl_01 = null;
    target.dialog_emr_iv_emr = null;
    target.dialog_emr_iv_title = null;
    target.dialog_emr_iv_msg = null;
  }
}
