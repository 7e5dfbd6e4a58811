package com.galnonex.galnonex33.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.galnonex.galnonex33.R;

/**
 * Views of R.layout.fragment_post_detail, built by FragmentPostDetailInflater. The post detail
 * screen reads them by the short names a to p (in the constructor's order); its helpers read the
 * same views by the descriptive names below. The loading overlay is looked up from the root.
 */
public final class FragmentPostDetailBinding implements ViewBinding {
  /** Root layout. */
  @NonNull public final RelativeLayout a;
  /** Comment input. */
  @NonNull public final EditText b;
  /** "@" button, shown while the keyboard is up. */
  @NonNull public final ImageView c;
  /** Back button. */
  @NonNull public final ImageView d;
  /** Like icon of the bottom bar. */
  @NonNull public final ImageView e;
  /** Share icon of the bottom bar. */
  @NonNull public final ImageView f;
  /** Top-right "more" button that opens the share sheet. */
  @NonNull public final ImageView g;
  /** Like/comment/share buttons of the bottom bar, shown while the keyboard is down. */
  @NonNull public final LinearLayout h;
  /** The root again, parent for inflating the post header. */
  @NonNull public final RelativeLayout i;
  @NonNull public final RecyclerView j;
  @NonNull public final SwipeRefreshLayout k;
  /** Comment, like and share counts of the bottom bar. */
  @NonNull public final TextView l;
  @NonNull public final TextView m;
  @NonNull public final TextView n;
  /** Title of the top bar. */
  @NonNull public final TextView o;
  /** Divider under the top bar. */
  @NonNull public final View p;

  @NonNull public final EditText editText;
  @NonNull public final EditText etComment;
  @NonNull public final ImageView imageViewAt;
  @NonNull public final ImageView imageViewBack;
  @NonNull public final ImageView imageViewLike;
  @NonNull public final ImageView imageViewMore;
  @NonNull public final LinearLayout linearLayoutBottomComment;
  @NonNull public final LinearLayout linearLayoutBottomLike;
  @NonNull public final LinearLayout linearLayoutBottomShare;
  @NonNull public final LinearLayout linearLayoutButtons;
  @NonNull public final LinearLayout linearLayoutCounts;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final RelativeLayout relativeLayoutBottom;
  @NonNull public final RelativeLayout relativeLayoutTop;
  @NonNull public final SwipeRefreshLayout refreshLayout;
  @NonNull public final TextView textViewComment;
  @NonNull public final TextView textViewLike;
  @NonNull public final TextView textViewForward;
  @NonNull public final TextView textViewTitle;
  @NonNull public final View topDivider;
  /** Loading overlay that covers the page until the post has loaded. */
  @NonNull public final View loadingView;
  /** The rotating image of the loading overlay. */
  @NonNull public final ImageView ivLoading;

  public FragmentPostDetailBinding(@NonNull RelativeLayout rootView, @NonNull EditText editText,
      @NonNull ImageView imageViewAt, @NonNull ImageView imageViewBack,
      @NonNull ImageView imageViewBottomLike, @NonNull ImageView imageViewBottomShare,
      @NonNull ImageView imageViewMore, @NonNull LinearLayout linearLayoutBottomComment,
      @NonNull LinearLayout linearLayoutBottomLike, @NonNull LinearLayout linearLayoutBottomShare,
      @NonNull LinearLayout linearLayoutButtons, @NonNull LinearLayout linearLayoutCounts,
      @NonNull RelativeLayout relativeLayoutRoot, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout relativeLayoutBottom, @NonNull RelativeLayout relativeLayoutTop,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView textViewCommentCountBottom,
      @NonNull TextView textViewLikeCountBottom, @NonNull TextView textViewShareCountBottom,
      @NonNull TextView textViewTitle, @NonNull View topDivider) {
    this.a = rootView;
    this.b = editText;
    this.c = imageViewAt;
    this.d = imageViewBack;
    this.e = imageViewBottomLike;
    this.f = imageViewBottomShare;
    this.g = imageViewMore;
    this.h = linearLayoutButtons;
    this.i = relativeLayoutRoot;
    this.j = recyclerView;
    this.k = swipeRefreshLayout;
    this.l = textViewCommentCountBottom;
    this.m = textViewLikeCountBottom;
    this.n = textViewShareCountBottom;
    this.o = textViewTitle;
    this.p = topDivider;
    this.editText = editText;
    this.etComment = editText;
    this.imageViewAt = imageViewAt;
    this.imageViewBack = imageViewBack;
    this.imageViewLike = imageViewBottomLike;
    this.imageViewMore = imageViewMore;
    this.linearLayoutBottomComment = linearLayoutBottomComment;
    this.linearLayoutBottomLike = linearLayoutBottomLike;
    this.linearLayoutBottomShare = linearLayoutBottomShare;
    this.linearLayoutButtons = linearLayoutButtons;
    this.linearLayoutCounts = linearLayoutCounts;
    this.recyclerView = recyclerView;
    this.relativeLayoutBottom = relativeLayoutBottom;
    this.relativeLayoutTop = relativeLayoutTop;
    this.refreshLayout = swipeRefreshLayout;
    this.textViewComment = textViewCommentCountBottom;
    this.textViewLike = textViewLikeCountBottom;
    this.textViewForward = textViewShareCountBottom;
    this.textViewTitle = textViewTitle;
    this.topDivider = topDivider;
    this.loadingView = rootView.findViewById(R.id.layout_loading);
    this.ivLoading = rootView.findViewById(R.id.imageView_loading);
  }

  @Override
  @NonNull
  public View getRoot() {
    return a;
  }
}
