/*
 * Fills the single image field of SearchCameraFragment from the view with id
 * fragment_search_camera_iv_01, failing on a missing id or a non-ImageView, and clears it in
 * unbind, which may run only once per binding.
 */
package com.example.overseagrapher.Fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.example.overseagrapher.R;

import butterknife.internal.Utils;

public class SearchCameraFragment_ViewBinding implements Unbinder {
  public SearchCameraFragment target;

  @UiThread
  public SearchCameraFragment_ViewBinding(SearchCameraFragment target, View source) {
    this.target = target;

    target.fragment_search_camera_iv_01 = Utils.castView(Utils.findRequiredView(source, R.id.fragment_search_camera_iv_01, "field 'fragment_search_camera_iv_01'"), R.id.fragment_search_camera_iv_01, "field 'fragment_search_camera_iv_01'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCameraFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field makes any later unbind call hit the check above.
    this.target = null;

    target.fragment_search_camera_iv_01 = null;
  }
}
