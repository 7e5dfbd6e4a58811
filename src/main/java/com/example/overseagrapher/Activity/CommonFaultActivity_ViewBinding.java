/*
 * Binds the fault page's WebView field on a CommonFaultActivity and clears it on unbind. The
 * constructor throws an exception if the id is absent or the view is not a WebView, and unbind
 * throws on a second call because the target is nulled first.
 */
package com.example.overseagrapher.Activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.example.overseagrapher.R;

import butterknife.internal.Utils;

public class CommonFaultActivity_ViewBinding implements Unbinder {
  public CommonFaultActivity target;

  @UiThread
  public CommonFaultActivity_ViewBinding(CommonFaultActivity target, View source) {
    this.target = target;

    target.activity_common_fault_wbv = Utils.castView(Utils.findRequiredView(source, R.id.activity_common_fault_wbv, "field 'activity_common_fault_wbv'"), R.id.activity_common_fault_wbv, "field 'activity_common_fault_wbv'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonFaultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_common_fault_wbv = null;
  }
}
