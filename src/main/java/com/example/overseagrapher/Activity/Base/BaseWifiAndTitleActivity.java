/*
 * Adds a shared title bar on top of the Wi-Fi base activity. initView creates and attaches a
 * second presenter, binds the title views by id, and makes the back image finish the activity. It
 * does not call super, so the parent's presenter2 is never created for these subclasses.
 * updateTitleBar posts to the UI thread and fills the bar with Glide-loaded images or colored
 * text. It relies on the views bound in initView, so it must run after initView.
 */
package com.example.overseagrapher.Activity.Base;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.example.overseagrapher.R;

import com.galnonex.lib.utils.DebouncedClickListener;
import mvp.BasePresenter;

/**
 * 连接设备后的操作的Activity
 */
public abstract class BaseWifiAndTitleActivity<V, T extends BasePresenter<V>> extends BaseWifiActivity {
    /**
     * Uses the runtime subclass name, so each screen gets its own tag.
     */
    public final String tag = getClass().getSimpleName();

    public ImageView titleBackImage, titleLabelImage, titleRightImage;
    public TextView titleLabel, titleRightText;
    public T presenter3;

    /**
     * Title is image and text
     *
     * @param firstImage       back imageview
     * @param secondTextString title string
     * @param isThirdImage     title icon using imgen or text
     * @param secondTextColor  title text color
     * @param thirdImage       title icon
     * @param isFourthImage    right text is image
     * @param fourTextString   right text
     * @param fourTextColor    right text color
     * @param faceImage        right image
     */
    public void updateTitleBar(final int firstImage, final String secondTextString, final boolean isThirdImage, final int secondTextColor, final int thirdImage,
                               final boolean isFourthImage, final String fourTextString, final int fourTextColor, final int faceImage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A zero back-image resource skips the whole update and leaves the bar as it was.
                if (firstImage == 0) {
                    return;
                }
                // An empty title, or image mode without an icon, also skips the entire update
                // rather than applying part of it.
                if (TextUtils.isEmpty(secondTextString) || (isThirdImage && (thirdImage == 0))) {
                    return;
                }
                int secondColor = secondTextColor;
                int fourColor = fourTextColor;
                // The colors are resource ids passed to getColor, not ARGB values. For example,
                // text mode with secondTextColor 0 falls back to R.color.white.
                if (!isThirdImage && (secondTextColor == 0)) {
                    secondColor = R.color.white;
                }
                if (!isFourthImage && (fourTextColor == 0)) {
                    fourColor = R.color.white;
                }
                titleBackImage.setVisibility(View.VISIBLE);
                Glide.with(BaseWifiAndTitleActivity.this).load(firstImage).into(titleBackImage);

                // In image mode the title color is left unchanged, but the title text is still set
                // just below.
                if (isThirdImage) {
                    titleLabelImage.setVisibility(View.VISIBLE);
                    Glide.with(BaseWifiAndTitleActivity.this).load(thirdImage).into(titleLabelImage);
                } else {
                    titleLabel.setTextColor(getResources().getColor(secondColor));
                    titleLabelImage.setVisibility(View.GONE);
                }
                titleLabel.setText(secondTextString);
                // The right side shows exactly one of the image or the text, hiding the other.
                if (isFourthImage) {
                    titleRightText.setVisibility(View.GONE);
                    titleRightImage.setVisibility(View.VISIBLE);
                    Glide.with(BaseWifiAndTitleActivity.this).load(faceImage).into(titleRightImage);
                } else {
                    titleRightText.setVisibility(View.VISIBLE);
                    titleRightImage.setVisibility(View.GONE);
                    titleRightText.setTextColor(getResources().getColor(fourColor));
                    titleRightText.setText(fourTextString);
                }
            }
        });
    }

    @Override
    public void initView() {
        presenter3 = (T) createPresenter();
        if (presenter3 != null) {
            presenter3.attachView((V) this);
        }
        titleBackImage = findViewById(R.id.titleBackImg);
        titleLabel = findViewById(R.id.titleLabel);
        // setTextSize with one argument uses sp units.
        titleLabel.setTextSize(14);
        titleLabelImage = findViewById(R.id.titleLabelImage);
        titleRightImage = findViewById(R.id.titleRightImg);
        titleRightText = findViewById(R.id.titleRightText);
        // Tapping the back image closes this activity.
        titleBackImage.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {

    }
}
