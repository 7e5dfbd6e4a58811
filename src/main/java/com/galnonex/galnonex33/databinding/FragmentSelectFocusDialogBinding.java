/*
 * Gives typed access to the views of R.layout.fragment_select_focus_dialog: a LinearLayout root, a
 * FrameLayout content container and an ScTitleBar. inflate creates the layout, optionally adds it
 * to a parent, then calls bind. bind finds the two children by id and builds the binding, whose
 * getRoot returns the stored root layout.
 */
package com.galnonex.galnonex33.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.ui.ScTitleBar;

public final class FragmentSelectFocusDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  /** The container (frameLayout_root) that hosts the follow list fragment. */
  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final ScTitleBar titleBar;

  public FragmentSelectFocusDialogBinding(@NonNull LinearLayout rootLayout,
      @NonNull FrameLayout contentLayout, @NonNull ScTitleBar titleBar) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.titleBar = titleBar;
  }

  @NonNull
  public static FragmentSelectFocusDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectFocusDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives this layout's own root. If attaching is
    // requested, the root is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_select_focus_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectFocusDialogBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout or the cast throws. frameLayout_root becomes contentLayout
    // and titleBar becomes titleBar, and an id missing from the layout leaves that field null.
    return new FragmentSelectFocusDialogBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.frameLayout_root), rootView.findViewById(R.id.titleBar));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

}
