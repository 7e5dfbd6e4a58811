/*
 * Holds the views of one inflated gallery layout, so the gallery code reads them as fields.
 * inflate builds the tree and hands it to bind, which finds each child by id once and passes them
 * to the constructor; the constructor only stores them. Unlike the topic-detail binding, there is
 * no one-argument inflate, so callers always state the parent and whether to attach.
 */
package com.galnonex.galnonex33.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.galnonex.galnonex33.R;

/**
 * Views of R.layout.fragment_gallery: the album picker (bucket filter), the three media tabs and
 * their pager, and the "grant permission" panel.
 */
public final class FragmentGalleryBinding implements ViewBinding {
  @NonNull public final RelativeLayout rootView;
  @NonNull public final ImageView imageViewClose;
  @NonNull public final LinearLayout linearLayoutFilter;
  @NonNull public final TextView textViewBucket;
  @NonNull public final TextView textViewNext;
  /**
   * The three tab labels, looked up as textView_tab0, textView_tab1 and textView_tab2.
   */
  @NonNull public final TextView textViewTab0;
  @NonNull public final TextView textViewTab1;
  @NonNull public final TextView textViewTab2;
  @NonNull public final ViewPager viewPager;
  /** Shown while the media permission is missing; tapping it asks again. */
  @NonNull public final LinearLayout linearLayoutPermission;
  /** The same view under the name the gallery activity reads. */
  @NonNull public final LinearLayout layoutNoPermission;
  /** Dimmed mask behind the album list. */
  @NonNull public final View viewFilterMask;
  /** Album list panel that slides in from the top. */
  @NonNull public final LinearLayout layoutFilterPanel;
  @NonNull public final RecyclerView recyclerViewFilter;

  public FragmentGalleryBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageViewClose,
      @NonNull LinearLayout linearLayoutFilter, @NonNull TextView textViewBucket,
      @NonNull TextView textViewNext, @NonNull TextView textViewTab0,
      @NonNull TextView textViewTab1, @NonNull TextView textViewTab2,
      @NonNull ViewPager viewPager, @NonNull LinearLayout linearLayoutPermission,
      @NonNull View viewFilterMask, @NonNull LinearLayout layoutFilterPanel,
      @NonNull RecyclerView recyclerViewFilter) {
    this.rootView = rootView;
    this.imageViewClose = imageViewClose;
    this.linearLayoutFilter = linearLayoutFilter;
    this.textViewBucket = textViewBucket;
    this.textViewNext = textViewNext;
    this.textViewTab0 = textViewTab0;
    this.textViewTab1 = textViewTab1;
    this.textViewTab2 = textViewTab2;
    this.viewPager = viewPager;
    this.linearLayoutPermission = linearLayoutPermission;
    // Gets the same object as linearLayoutPermission. Showing or hiding the panel through either
    // name changes the one view, since the constructor takes no separate parameter for it.
    this.layoutNoPermission = linearLayoutPermission;
    this.viewFilterMask = viewFilterMask;
    this.layoutFilterPanel = layoutFilterPanel;
    this.recyclerViewFilter = recyclerViewFilter;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind can run on the detached tree first. The parent is used only to
    // build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_gallery, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryBinding bind(@NonNull View rootView) {
    // The cast requires the layout's root to be a RelativeLayout; any other root type throws
    // ClassCastException. The lookups follow the constructor's parameter order. The permission
    // panel is found once, by R.id.linearLayout_permission, and serves both of its field names.
    return new FragmentGalleryBinding((RelativeLayout) rootView,
        rootView.findViewById(R.id.imageView_close),
        rootView.findViewById(R.id.linearLayout_filter),
        rootView.findViewById(R.id.textView_bucket),
        rootView.findViewById(R.id.textView_next),
        rootView.findViewById(R.id.textView_tab0),
        rootView.findViewById(R.id.textView_tab1),
        rootView.findViewById(R.id.textView_tab2),
        rootView.findViewById(R.id.viewPager),
        rootView.findViewById(R.id.linearLayout_permission),
        rootView.findViewById(R.id.view_filterMask),
        rootView.findViewById(R.id.layout_filterPanel),
        rootView.findViewById(R.id.recyclerView_filter));
  }
}
