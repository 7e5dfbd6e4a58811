package com.galnonex.galnonex33.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;

/**
 * Exposes the outermost RelativeLayout and the CameraX PreviewView from its layout. Both
 * references are final and set once in the constructor.
 */
public final class FragmentShootBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * This is androidx.camera.view.PreviewView, the CameraX widget that shows a live camera preview.
   */
  @NonNull
  public final PreviewView previewView;

  public FragmentShootBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageView btnLeft, @NonNull ImageView btnRight, @NonNull ImageView btnPhoto,
      @NonNull ImageView showImage, @NonNull LinearLayout contentLayout,
      @NonNull PreviewView previewView) {
    this.rootLayout = rootLayout;
    this.previewView = previewView;
  }

  /**
   * Returns rootLayout widened to View. Each call returns the same instance that was passed as the
   * first constructor argument.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

}
