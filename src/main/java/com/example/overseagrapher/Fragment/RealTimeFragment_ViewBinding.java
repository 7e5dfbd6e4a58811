/*
 * Connects the five views of the live-view layout to RealTimeFragment's fields and disconnects
 * them again. The constructor looks up each id under the given root view, Utils.findRequiredView
 * failing with the quoted field description if it is absent and Utils.castView checking the view's
 * type; unbind then nulls every field and clears target, so a second unbind throws
 * IllegalStateException.
 */
package com.example.overseagrapher.Fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.example.overseagrapher.R;
import com.example.overseagrapher.VideoPlayer.SampleCoverVideo;

import butterknife.internal.Utils;

public class RealTimeFragment_ViewBinding implements Unbinder {
  public RealTimeFragment target;

  @UiThread
  public RealTimeFragment_ViewBinding(RealTimeFragment target, View source) {
    this.target = target;

    // Each line follows the same form: find by id, then cast to the field's declared type.
    target.fragment_realtime_container = Utils.castView(Utils.findRequiredView(source, R.id.fragment_realtime_container, "field 'fragment_realtime_container'"), R.id.fragment_realtime_container, "field 'fragment_realtime_container'", ConstraintLayout.class);
    target.fragment_realtime_scv = Utils.castView(Utils.findRequiredView(source, R.id.fragment_realtime_scv, "field 'fragment_realtime_scv'"), R.id.fragment_realtime_scv, "field 'fragment_realtime_scv'", SampleCoverVideo.class);
    target.fragment_realtime_btn = Utils.castView(Utils.findRequiredView(source, R.id.fragment_realtime_btn, "field 'fragment_realtime_btn'"), R.id.fragment_realtime_btn, "field 'fragment_realtime_btn'", Button.class);
    target.testupload = Utils.castView(Utils.findRequiredView(source, R.id.testupload, "field 'testupload'"), R.id.testupload, "field 'testupload'", Button.class);
    target.appversion = Utils.castView(Utils.findRequiredView(source, R.id.appversion, "field 'appversion'"), R.id.appversion, "field 'appversion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target into a local first lets the fields below be cleared after the binding itself
    // has dropped its reference.
    RealTimeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragment_realtime_container = null;
    target.fragment_realtime_scv = null;
    target.fragment_realtime_btn = null;
    target.testupload = null;
    target.appversion = null;
  }
}
