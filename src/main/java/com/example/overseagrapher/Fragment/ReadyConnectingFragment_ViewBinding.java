/*
 * Connects ReadyConnectingFragment to its text and image views. The constructor finds each id
 * under the given root and casts the view into the matching field. unbind clears the target
 * reference and both fields.
 */
package com.example.overseagrapher.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.example.overseagrapher.R;

public class ReadyConnectingFragment_ViewBinding implements Unbinder {
  public ReadyConnectingFragment target;

  @UiThread
  public ReadyConnectingFragment_ViewBinding(ReadyConnectingFragment target, View source) {
    this.target = target;

    target.fragment_readdy_connecting_tv_01 = butterknife.internal.Utils.castView(
        butterknife.internal.Utils.findRequiredView(source, R.id.fragment_readdy_connecting_tv_01, "field 'fragment_readdy_connecting_tv_01'"), R.id.fragment_readdy_connecting_tv_01, "field 'fragment_readdy_connecting_tv_01'", TextView.class);
    // Each lookup throws if its id is missing from the root, so both views must be in the layout.
    target.fragment_readdy_connecting_iv_01 = butterknife.internal.Utils.castView(
        butterknife.internal.Utils.findRequiredView(source, R.id.fragment_readdy_connecting_iv_01, "field 'fragment_readdy_connecting_iv_01'"), R.id.fragment_readdy_connecting_iv_01, "field 'fragment_readdy_connecting_iv_01'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadyConnectingFragment target = this.target;
    // Calling unbind a second time throws IllegalStateException, as the target is already null.
    if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.fragment_readdy_connecting_tv_01 = null;
    target.fragment_readdy_connecting_iv_01 = null;
  }
}
