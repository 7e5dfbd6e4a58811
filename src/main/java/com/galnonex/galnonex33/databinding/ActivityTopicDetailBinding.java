/*
 * Holds direct references to the views of one inflated topic-detail layout, so callers use fields
 * instead of repeated lookups. inflate builds the view tree and hands it to bind. bind finds each
 * child by id once and passes them to the constructor, which only stores them. The upload-progress
 * views get their own nested binding, built from the included layout's root.
 */
package com.galnonex.galnonex33.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.galnonex.galnonex33.R;

/**
 * Views of R.layout.activity_topic_detail: the topic header (cover, logo, name, post count,
 * introduction), the "hot"/"newest" tabs with their pager, and the upload progress bar.
 */
public final class ActivityTopicDetailBinding implements ViewBinding {
  @NonNull public final SwipeRefreshLayout rootView;
  /**
   * The same object as rootView, because the root of this layout is itself the SwipeRefreshLayout.
   * The constructor has no separate parameter for it.
   */
  @NonNull public final SwipeRefreshLayout refreshLayout;
  @NonNull public final NestedScrollView scrollView;
  @NonNull public final ImageView imageViewCover;
  @NonNull public final ImageView imageViewLogo;
  @NonNull public final TextView textViewName;
  @NonNull public final TextView textViewCount;
  @NonNull public final TextView textViewIntroduce;
  @NonNull public final TextView textViewHot;
  @NonNull public final TextView textViewNewest;
  @NonNull public final View indicatorHot;
  @NonNull public final View indicatorNewest;
  @NonNull public final ViewPager viewPager;
  /**
   * A binding of the included upload-progress layout rather than a single view, so its inner views
   * are reached through it.
   */
  @NonNull public final UiUploadProgressBinding uploadLayout;

  public ActivityTopicDetailBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull NestedScrollView scrollView, @NonNull ImageView imageViewCover,
      @NonNull ImageView imageViewLogo, @NonNull TextView textViewName,
      @NonNull TextView textViewCount, @NonNull TextView textViewIntroduce,
      @NonNull TextView textViewHot, @NonNull TextView textViewNewest,
      @NonNull View indicatorHot, @NonNull View indicatorNewest, @NonNull ViewPager viewPager,
      @NonNull UiUploadProgressBinding uploadLayout) {
    this.rootView = rootView;
    this.refreshLayout = rootView;
    this.scrollView = scrollView;
    this.imageViewCover = imageViewCover;
    this.imageViewLogo = imageViewLogo;
    this.textViewName = textViewName;
    this.textViewCount = textViewCount;
    this.textViewIntroduce = textViewIntroduce;
    this.textViewHot = textViewHot;
    this.textViewNewest = textViewNewest;
    this.indicatorHot = indicatorHot;
    this.indicatorNewest = indicatorNewest;
    this.viewPager = viewPager;
    this.uploadLayout = uploadLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopicDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes from the XML are not turned into layout
    // params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopicDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the tree can be bound first. The parent, when given, still
    // supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_topic_detail, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. parent must then be non-null, since addView is
      // called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopicDetailBinding bind(@NonNull View rootView) {
    // The cast requires the layout's root to be a SwipeRefreshLayout; any other root type throws
    // ClassCastException. The arguments follow the constructor's parameter order. The included
    // layout's root, found by R.id.uploadLayout, is bound by UiUploadProgressBinding.
    return new ActivityTopicDetailBinding((SwipeRefreshLayout) rootView,
        rootView.findViewById(R.id.scrollView),
        rootView.findViewById(R.id.imageView_cover),
        rootView.findViewById(R.id.imageView_logo),
        rootView.findViewById(R.id.textView_name),
        rootView.findViewById(R.id.textView_count),
        rootView.findViewById(R.id.textView_introduce),
        rootView.findViewById(R.id.textView_hot),
        rootView.findViewById(R.id.textView_newest),
        rootView.findViewById(R.id.indicator_hot),
        rootView.findViewById(R.id.indicator_newest),
        rootView.findViewById(R.id.viewPager),
        UiUploadProgressBinding.bind(rootView.findViewById(R.id.uploadLayout)));
  }
}
