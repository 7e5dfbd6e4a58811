/*
 * Fills and clears the one button field of PasswordErrorFragment. The constructor finds the view
 * by the shared fail-to-search button id under the given root and casts it to Button. unbind drops
 * the target and then the field.
 */
package com.example.overseagrapher.Fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.example.overseagrapher.R;

public class PasswordErrorFragment_ViewBinding implements Unbinder {
  public PasswordErrorFragment target;

  @UiThread
  public PasswordErrorFragment_ViewBinding(PasswordErrorFragment target, View source) {
    this.target = target;

    target.fragment_fail_to_search_camera_btn_01 = butterknife.internal.Utils.castView(
        butterknife.internal.Utils.findRequiredView(source, R.id.fragment_fail_to_search_camera_btn_01, "field 'fragment_fail_to_search_camera_btn_01'"), R.id.fragment_fail_to_search_camera_btn_01, "field 'fragment_fail_to_search_camera_btn_01'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordErrorFragment target = this.target;
    // A repeated unbind throws IllegalStateException because the first one set the target to null.
    if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.fragment_fail_to_search_camera_btn_01 = null;
  }
}
