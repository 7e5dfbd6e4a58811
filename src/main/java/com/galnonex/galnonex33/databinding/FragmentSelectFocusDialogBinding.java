package com.galnonex.galnonex33.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galnonex.galnonex33.ui.ScTitleBar;

/**
 * Exposes only the outermost LinearLayout of its layout. getRoot() and the rootLayout field are
 * the same object.
 */
public final class FragmentSelectFocusDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  public FragmentSelectFocusDialogBinding(@NonNull LinearLayout rootLayout,
      @NonNull FrameLayout contentLayout, @NonNull ScTitleBar titleBar) {
    this.rootLayout = rootLayout;
  }

  /**
   * Returns rootLayout widened to View. Code needing LinearLayout methods should read the
   * rootLayout field instead of casting this result.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

}
