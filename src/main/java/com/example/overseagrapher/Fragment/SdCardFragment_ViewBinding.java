/*
 * Connects the SD-card page's layout to the eleven view fields of SdCardFragment and disconnects
 * them again. The constructor finds each view by id under the given root and casts it to the
 * field's declared type, failing with the quoted field description on a missing id or a wrong
 * type. unbind clears all eleven fields and the target, and throws if called a second time.
 */
package com.example.overseagrapher.Fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.example.overseagrapher.R;
import com.example.overseagrapher.View.ButtonAnimationLinearlayout;

import butterknife.internal.Utils;

public class SdCardFragment_ViewBinding implements Unbinder {
  public SdCardFragment target;

  @UiThread
  public SdCardFragment_ViewBinding(SdCardFragment target, View source) {
    this.target = target;

    // Lookups run in declaration order, so the first missing id in the layout is the one reported.
    target.fragment_sdcard_container = Utils.castView(Utils.findRequiredView(source, R.id.fragment_sdcard_container, "field 'fragment_sdcard_container'"), R.id.fragment_sdcard_container, "field 'fragment_sdcard_container'", SwipeRefreshLayout.class);
    target.fragment_sdcard_rcy_02 = Utils.castView(Utils.findRequiredView(source, R.id.fragment_sdcard_rcy_02, "field 'fragment_sdcard_rcy_02'"), R.id.fragment_sdcard_rcy_02, "field 'fragment_sdcard_rcy_02'", RecyclerView.class);
    target.fragment_sdcard_ivb_01 = Utils.castView(Utils.findRequiredView(source, R.id.fragment_sdcard_ivb_01, "field 'fragment_sdcard_ivb_01'"), R.id.fragment_sdcard_ivb_01, "field 'fragment_sdcard_ivb_01'", ImageButton.class);
    // This field uses the app's own ButtonAnimationLinearlayout class, so the layout element for
    // this id must be that class or a subclass for the cast to pass.
    target.fragment_sdcard_ball = Utils.castView(Utils.findRequiredView(source, R.id.fragment_sdcard_ball, "field 'fragment_sdcard_ball'"), R.id.fragment_sdcard_ball, "field 'fragment_sdcard_ball'", ButtonAnimationLinearlayout.class);
    target.fragment_sdcard_tv_delete = Utils.castView(Utils.findRequiredView(source, R.id.fragment_sdcard_tv_delete, "field 'fragment_sdcard_tv_delete'"), R.id.fragment_sdcard_tv_delete, "field 'fragment_sdcard_tv_delete'", TextView.class);
    target.fragment_sdcard_header_tv_01 = Utils.castView(Utils.findRequiredView(source, R.id.fragment_sdcard_header_tv_01, "field 'fragment_sdcard_header_tv_01'"), R.id.fragment_sdcard_header_tv_01, "field 'fragment_sdcard_header_tv_01'", TextView.class);
    target.fragment_sdcard_header_tv_02 = Utils.castView(Utils.findRequiredView(source, R.id.fragment_sdcard_header_tv_02, "field 'fragment_sdcard_header_tv_02'"), R.id.fragment_sdcard_header_tv_02, "field 'fragment_sdcard_header_tv_02'", TextView.class);
    target.fragment_sdcard_header_tv_03 = Utils.castView(Utils.findRequiredView(source, R.id.fragment_sdcard_header_tv_03, "field 'fragment_sdcard_header_tv_03'"), R.id.fragment_sdcard_header_tv_03, "field 'fragment_sdcard_header_tv_03'", TextView.class);
    target.fragment_sdcard_header_tv_04 = Utils.castView(Utils.findRequiredView(source, R.id.fragment_sdcard_header_tv_04, "field 'fragment_sdcard_header_tv_04'"), R.id.fragment_sdcard_header_tv_04, "field 'fragment_sdcard_header_tv_04'", TextView.class);
    target.fragment_sdcard_include_01 = Utils.castView(Utils.findRequiredView(source, R.id.fragment_sdcard_include_01, "field 'fragment_sdcard_include_01'"), R.id.fragment_sdcard_include_01, "field 'fragment_sdcard_include_01'", ConstraintLayout.class);
    // Here the field name and the id differ: fragment_sdcard_empty is filled from
    // R.id.fragment_sdcard_include_02, and the description string names the field, not the id.
    // Renaming either side means changing both this line and the matching null assignment in
    // unbind.
    target.fragment_sdcard_empty = Utils.castView(Utils.findRequiredView(source, R.id.fragment_sdcard_include_02, "field 'fragment_sdcard_empty'"), R.id.fragment_sdcard_include_02, "field 'fragment_sdcard_empty'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SdCardFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment object holds no references to these views; the list here must match
    // the fields set in the constructor.
    target.fragment_sdcard_container = null;
    target.fragment_sdcard_rcy_02 = null;
    target.fragment_sdcard_ivb_01 = null;
    target.fragment_sdcard_ball = null;
    target.fragment_sdcard_tv_delete = null;
    target.fragment_sdcard_header_tv_01 = null;
    target.fragment_sdcard_header_tv_02 = null;
    target.fragment_sdcard_header_tv_03 = null;
    target.fragment_sdcard_header_tv_04 = null;
    target.fragment_sdcard_include_01 = null;
    target.fragment_sdcard_empty = null;
  }
}
