/*
 * Binds the seven firmware-screen views to the matching fields of a FirmVersionActivity and clears
 * them again on unbind. The close image and the broadcast receiver are not handled here; only the
 * activity's fields marked with BindView appear below.
 */
package com.example.overseagrapher.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.example.overseagrapher.R;

import butterknife.internal.Utils;

public class FirmVersionActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is what makes a second unbind throw.
   */
  public FirmVersionActivity target;

  /**
   * Call on the UI thread with the inflated layout as source. Each view is looked up by id and
   * type-checked. A missing id or a view of the wrong class raises an exception naming the field,
   * and binding stops there, leaving the later fields unset.
   */
  @UiThread
  public FirmVersionActivity_ViewBinding(FirmVersionActivity target, View source) {
    this.target = target;

    target.activity_firm_version_tv_current_firm_version = Utils.castView(Utils.findRequiredView(source, R.id.activity_firm_version_tv_current_firm_version, "field 'activity_firm_version_tv_current_firm_version'"), R.id.activity_firm_version_tv_current_firm_version, "field 'activity_firm_version_tv_current_firm_version'", TextView.class);
    target.activity_firm_version_tv_new_firm_version = Utils.castView(Utils.findRequiredView(source, R.id.activity_firm_version_tv_new_firm_version, "field 'activity_firm_version_tv_new_firm_version'"), R.id.activity_firm_version_tv_new_firm_version, "field 'activity_firm_version_tv_new_firm_version'", TextView.class);
    target.activity_firm_version_tv_infos = Utils.castView(Utils.findRequiredView(source, R.id.activity_firm_version_tv_infos, "field 'activity_firm_version_tv_infos'"), R.id.activity_firm_version_tv_infos, "field 'activity_firm_version_tv_infos'", TextView.class);
    target.activity_firm_version_tv_new_version_size = Utils.castView(Utils.findRequiredView(source, R.id.activity_firm_version_tv_new_version_size, "field 'activity_firm_version_tv_new_version_size'"), R.id.activity_firm_version_tv_new_version_size, "field 'activity_firm_version_tv_new_version_size'", TextView.class);
    target.activity_firm_version_tv_ds = Utils.castView(Utils.findRequiredView(source, R.id.activity_firm_version_tv_ds, "field 'activity_firm_version_tv_ds'"), R.id.activity_firm_version_tv_ds, "field 'activity_firm_version_tv_ds'", TextView.class);
    // The only binding that is not a TextView. The layout element with this id must be a Button or
    // a subclass of Button, or the type check fails.
    target.activity_firm_version_btn_infos = Utils.castView(Utils.findRequiredView(source, R.id.activity_firm_version_btn_infos, "field 'activity_firm_version_btn_infos'"), R.id.activity_firm_version_btn_infos, "field 'activity_firm_version_btn_infos'", Button.class);
    target.activity_firm_version_tv_upload = Utils.castView(Utils.findRequiredView(source, R.id.activity_firm_version_tv_upload, "field 'activity_firm_version_tv_upload'"), R.id.activity_firm_version_tv_upload, "field 'activity_firm_version_tv_upload'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulls the target before clearing the fields, so a repeated call throws rather than repeating
    // the work. Every field set in the constructor is reset here.
    FirmVersionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_firm_version_tv_current_firm_version = null;
    target.activity_firm_version_tv_new_firm_version = null;
    target.activity_firm_version_tv_infos = null;
    target.activity_firm_version_tv_new_version_size = null;
    target.activity_firm_version_tv_ds = null;
    target.activity_firm_version_btn_infos = null;
    target.activity_firm_version_tv_upload = null;
  }
}
