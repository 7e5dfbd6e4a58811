/*
 * Gives typed access to the views of R.layout.fragment_shoot: a RelativeLayout root, a CameraX
 * PreviewView, the shutter image and the permission panel. inflate creates the layout, optionally
 * adds it to a parent, and passes the root to bind. bind looks up six children by id and feeds
 * them to the constructor. The constructor keeps only three of them plus the root; getRoot returns
 * that root.
 */
package com.galnonex.galnonex33.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import com.galnonex.galnonex33.R;

public final class FragmentShootBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final PreviewView previewView;

  /** The shutter (btnPhoto): tap takes a photo, hold records. */
  @NonNull
  public final ImageView imageViewShoot;

  /** The "grant permission" panel (contentLayout), shown while camera access is missing. */
  @NonNull
  public final LinearLayout linearLayoutPermission;

  /**
   * Arguments arrive by position from bind. imageView_shoot lands in btnPhoto and is kept as
   * imageViewShoot, and linearLayout_permission lands in contentLayout and is kept as
   * linearLayoutPermission. The close, reverse and show image views are accepted but no field
   * holds them, so callers cannot reach them through this binding.
   */
  public FragmentShootBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageView btnLeft, @NonNull ImageView btnRight, @NonNull ImageView btnPhoto,
      @NonNull ImageView showImage, @NonNull LinearLayout contentLayout,
      @NonNull PreviewView previewView) {
    this.rootLayout = rootLayout;
    this.previewView = previewView;
    this.imageViewShoot = btnPhoto;
    this.linearLayoutPermission = contentLayout;
  }

  @NonNull
  public static FragmentShootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so bind works on the returned root. Adding the root to the
    // parent comes afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_shoot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShootBinding bind(@NonNull View rootView) {
    // The root must be a RelativeLayout or the cast throws. The order of these lookups must match
    // the constructor's parameter order. For example, moving previewView earlier would hand a
    // PreviewView to an ImageView parameter.
    return new FragmentShootBinding((RelativeLayout) rootView,
        rootView.findViewById(R.id.imageView_closeCamera),
        rootView.findViewById(R.id.imageView_reverseCamera),
        rootView.findViewById(R.id.imageView_shoot),
        rootView.findViewById(R.id.imageView_show),
        rootView.findViewById(R.id.linearLayout_permission),
        rootView.findViewById(R.id.previewView));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

}
