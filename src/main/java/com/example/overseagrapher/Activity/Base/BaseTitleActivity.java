/*
 * Adds a title bar to BaseActivity. initView finds the back icon, the label, the label icon and
 * the right-side text and icon by fixed ids, and makes the back icon finish the activity. It also
 * creates and attaches a second presenter, kept in presenter4 and detached in onDestroy.
 * setTitleBar then fills those views on the UI thread, loading icons with Glide. Subclasses must
 * run this initView before calling setTitleBar, because the views are null until then.
 */
package com.example.overseagrapher.Activity.Base;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.example.overseagrapher.R;

import mvp.BasePresenter;

public abstract  class BaseTitleActivity<V,T extends BasePresenter<V>> extends BaseActivity {

    public T presenter4;

    public ImageView titleBackImg;
    public TextView titleLabel;
    public ImageView titleLabelImage;
    public ImageView titleRightImg;
    public TextView titleRightText;


    /**
     * Can be called from any thread, because all view work is posted through runOnUiThread.
     */
    public void setTitleBar(final int titleBackIconResId, final String titleLabel, final boolean isLabelIsIcon, final int titleLabelColorId, final int labelIconResId, final boolean isRightActionIsIcon,
                               final String rightActionLable, final int rightActionLableColorId, final int rightActionIconResId) {


        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Nothing changes when the back icon is 0, the label text is empty, or an icon
                // label has icon id 0; the bar then keeps its previous state.
                if (titleBackIconResId == 0) {
                    return;
                }

                if (TextUtils.isEmpty(titleLabel)) {
                    return;
                }

                if (isLabelIsIcon) {
                    if (labelIconResId == 0) {
                        return;
                    }
                }

                int lableColorId = titleLabelColorId;
                int rightColorId = rightActionLableColorId;

                // A text label or text action with color 0 falls back to white. For example,
                // isLabelIsIcon false with titleLabelColorId 0 draws the label in R.color.white.
                if (!isLabelIsIcon && titleLabelColorId == 0) {
                    lableColorId = R.color.white;
                }

                if (!isRightActionIsIcon && rightActionLableColorId == 0) {
                    rightColorId = R.color.white;
                }


                titleBackImg.setVisibility(View.VISIBLE);
                Glide.with(BaseTitleActivity.this).load(titleBackIconResId).into(titleBackImg);

                if (isLabelIsIcon) {
                    titleLabelImage.setVisibility(View.VISIBLE);
                    Glide.with(BaseTitleActivity.this).load(labelIconResId).into(titleLabelImage);
                }

                else {
                    // The titleLabel parameter shadows the field, so the TextView has to be
                    // reached through BaseTitleActivity.this.
                    BaseTitleActivity.this.titleLabel.setTextColor(getResources().getColor(lableColorId));
                    titleLabelImage.setVisibility(View.GONE);

                }

                // The text is set in both modes; in icon mode the TextView's visibility is left
                // unchanged.
                BaseTitleActivity.this.titleLabel.setText(titleLabel);

                if (isRightActionIsIcon) {

                    titleRightText.setVisibility(View.GONE);
                    titleRightImg.setVisibility(View.VISIBLE);
                    Glide.with(BaseTitleActivity.this).load(rightActionIconResId).into(titleRightImg);

                }

                else {

                    titleRightText.setVisibility(View.VISIBLE);
                    titleRightImg.setVisibility(View.GONE);
                    titleRightText.setTextColor(getResources().getColor(rightColorId));
                    titleRightText.setText(rightActionLable);
                }
            }
        });
    }

    @Override
    public void initView(){

        // createPresenter is called again here, so the instance in presenter4 is a separate object
        // from the one onCreate stored in presenter.
        BasePresenter basePresenter = createPresenter();
        presenter4 = (T) basePresenter;
        if (basePresenter != null) {
            basePresenter.attach(this);
        }



        ConstraintLayout baseTitleContainer = (ConstraintLayout) findViewById(R.id.baseTitleContainer);




        // These ids must exist in the subclass layout. A missing titleBackImg leaves the field
        // null, and setOnClickListener below then throws.
        titleBackImg = (ImageView) findViewById(R.id.titleBackImg);

        titleLabel = findViewById(R.id.titleLabel);
        titleLabelImage = (ImageView)findViewById(R.id.titleLabelImage);

        titleRightImg = (ImageView) findViewById(R.id.titleRightImg);
        titleRightText = findViewById(R.id.titleRightText);

        titleBackImg.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onClick(View view) {
                if (!isFinishing() || !isDestroyed()) {
                    finish();
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs after BaseActivity.onDestroy has already detached the other presenter.
        if (presenter4 != null) {
            presenter4.detach();
        }
    }

    @Override
    public void initData() {

    }
}
