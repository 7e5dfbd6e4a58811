/*
 * Binding class that ButterKnife.bind finds by its <Activity>_ViewBinding name. Its constructor
 * assigns the activity's image and frame views, and unbind clears them.
 */
package com.example.overseagrapher.Activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.example.overseagrapher.R;

import butterknife.internal.Utils;

public class ReadyToConnectActivity_ViewBinding implements Unbinder {
  public ReadyToConnectActivity target;

  @UiThread
  public ReadyToConnectActivity_ViewBinding(ReadyToConnectActivity target, View source) {
    this.target = target;

    // findRequiredView throws, naming the quoted field, when the id is missing; castView throws
    // when the view is not of the expected type.
    target.activity_ready_to_connect_iv_01 = Utils.castView(
      Utils.findRequiredView(source, R.id.activity_ready_to_connect_iv_01, "field 'activity_ready_to_connect_iv_01'"),
      R.id.activity_ready_to_connect_iv_01, "field 'activity_ready_to_connect_iv_01'", ImageView.class);

    target.activity_ready_to_connect_fl_01 = Utils.castView(
      Utils.findRequiredView(source, R.id.activity_ready_to_connect_fl_01, "field 'activity_ready_to_connect_fl_01'"),
      R.id.activity_ready_to_connect_fl_01, "field 'activity_ready_to_connect_fl_01'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadyToConnectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind hits the check above and throws.
    this.target = null;

    target.activity_ready_to_connect_iv_01 = null;
    target.activity_ready_to_connect_fl_01 = null;
  }
}
