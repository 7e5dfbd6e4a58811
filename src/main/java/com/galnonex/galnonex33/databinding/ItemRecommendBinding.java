package com.galnonex.galnonex33.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galnonex.galnonex33.social.bean.ScPostBean;

/**
 * Data binding of R.layout.item_recommend (one card of the recommended feed). The bean is the
 * only variable; ItemRecommendBindingImpl binds it to the views.
 */
public abstract class ItemRecommendBinding extends ViewDataBinding {
  /** Author avatar. */
  public final ImageView avatarImage;
  /** Like icon (imageView_like). */
  public final ImageView likeImage;
  /** First photo or video cover. */
  public final ImageView photoImage;
  /** Play icon, shown for videos (type 3). */
  public final ImageView typeIcon;
  /** "V" badge of verified authors (plusV 1). */
  public final ImageView plusIcon;
  /** The like area (linearLayout_like). */
  public final LinearLayout itemLayout;
  /** Author row under the text (linearLayout_info). */
  public final RelativeLayout infoLayout;
  /** Like count (textView_like). */
  public final TextView praiseText;
  public final TextView userNameText;
  /** Title of an article, or the text of other posts. */
  public final TextView contentText;

  @Nullable
  protected ScPostBean mBean;

  protected ItemRecommendBinding(@Nullable DataBindingComponent bindingComponent, View root,
      int localFieldCount, ImageView avatarImage, ImageView likeImage, ImageView photoImage,
      ImageView typeIcon, ImageView plusIcon, LinearLayout itemLayout, RelativeLayout infoLayout,
      TextView praiseText, TextView userNameText, TextView contentText) {
    super(bindingComponent, root, localFieldCount);
    this.avatarImage = avatarImage;
    this.likeImage = likeImage;
    this.photoImage = photoImage;
    this.typeIcon = typeIcon;
    this.plusIcon = plusIcon;
    this.itemLayout = itemLayout;
    this.infoLayout = infoLayout;
    this.praiseText = praiseText;
    this.userNameText = userNameText;
    this.contentText = contentText;
  }

  /** ViewDataBinding.mapBindings (protected there), for the Impl's constructor. */
  public static Object[] mapBindings(@Nullable DataBindingComponent bindingComponent, View root,
      int numBindings, @Nullable IncludedLayouts includes, @Nullable SparseIntArray viewsWithIds) {
    return ViewDataBinding.mapBindings(bindingComponent, root, numBindings, includes,
        viewsWithIds);
  }

  @Nullable
  public ScPostBean getBean() {
    return mBean;
  }

  public abstract void setBean(@Nullable ScPostBean bean);
}
