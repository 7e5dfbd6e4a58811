/*
 * Declares a ViewBinding whose getRoot returns null; it has no fields, view lookups or inflate
 * methods.
 */
package com.galnonex.galnonex33.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemBlackListBinding implements ViewBinding {
  @Override
  @NonNull
  public View getRoot() {
    return null;
  }
}
