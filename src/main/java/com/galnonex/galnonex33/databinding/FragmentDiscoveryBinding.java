/*
 * Gives typed access to the views of R.layout.fragment_discovery. An inflate overload inflates the
 * layout, optionally adds it to a parent, and hands the root to bind. bind looks up each child by
 * id and passes them to the constructor. The constructor stores the root, two text views, a nested
 * upload-progress binding, the view pager and one plain view. It also stores the same objects
 * again under a second set of field names. The three image views and two relative layouts it
 * receives are not kept in any field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import com.galnonex.galnonex33.R;

public final class FragmentDiscoveryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final UiUploadProgressBinding uploadProgress;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final View contentView;

  /** The names the discovery screen reads: the two tab texts, the upload bar and the red dot. */
  @NonNull
  public final TextView textViewRecommend;

  @NonNull
  public final TextView textViewFollowed;

  @NonNull
  public final UiUploadProgressBinding uploadLayout;

  @NonNull
  public final View viewRedDot;

  /**
   * The constructor's parameters line up with bind's arguments by position, not by id name. For
   * example, textView_recommend arrives as firstText and imageView_camera arrives as firstImage.
   * Reordering either list silently swaps which view each field holds.
   */
  public FragmentDiscoveryBinding(@NonNull LinearLayout rootView, @NonNull ImageView firstImage,
      @NonNull ImageView imageView2, @NonNull ImageView imageView3,
      @NonNull RelativeLayout firstLayout, @NonNull RelativeLayout layout2,
      @NonNull TextView firstText, @NonNull TextView secondText,
      @NonNull UiUploadProgressBinding uploadProgress, @NonNull ViewPager viewPager,
      @NonNull View contentView) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.uploadProgress = uploadProgress;
    this.viewPager = viewPager;
    this.contentView = contentView;
    // Each alias shares its object with an earlier field. textViewRecommend is firstText,
    // textViewFollowed is secondText, uploadLayout is uploadProgress, and viewRedDot is
    // contentView. A change made through either name reaches the same view.
    this.textViewRecommend = firstText;
    this.textViewFollowed = secondText;
    this.uploadLayout = uploadProgress;
    this.viewRedDot = contentView;
  }

  @NonNull
  public static FragmentDiscoveryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root's layout params are not taken from
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when the caller asks to attach, so bind always works
    // on the fresh root returned here. The parent is still passed so it can supply layout params.
    View root = inflater.inflate(R.layout.fragment_discovery, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoveryBinding bind(@NonNull View rootView) {
    // The root is cast to LinearLayout, so the layout's top element must be one or the cast
    // throws. An id absent from the layout makes findViewById return null for that argument.
    // uploadLayout is wrapped through UiUploadProgressBinding.bind rather than stored as a raw
    // view.
    return new FragmentDiscoveryBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.imageView_camera),
        rootView.findViewById(R.id.imageView_search),
        rootView.findViewById(R.id.imageView_back),
        rootView.findViewById(R.id.relativeLayout_back),
        rootView.findViewById(R.id.relativeLayout_followed),
        rootView.findViewById(R.id.textView_recommend),
        rootView.findViewById(R.id.textView_followed),
        UiUploadProgressBinding.bind(rootView.findViewById(R.id.uploadLayout)),
        rootView.findViewById(R.id.viewPager),
        rootView.findViewById(R.id.view_redDot));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
