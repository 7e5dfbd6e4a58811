package com.example.overseagrapher.VideoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Live-view player of the connected camera: the standard player with a cover image shown until
 * the stream plays.
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    private ImageView coverImage;

    public SampleCoverVideo(Context context) {
        super(context);
        initCover(context);
    }

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        initCover(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCover(context);
    }

    private void initCover(Context context) {
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setThumbImageView(coverImage);
    }

    /** Shows a picture resource as the cover. */
    public void loadCoverImage(int resId) {
        coverImage.setImageResource(resId);
    }

    public ImageView getCoverImage() {
        return coverImage;
    }
}
