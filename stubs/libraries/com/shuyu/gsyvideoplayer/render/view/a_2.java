// Stand-in for GSYVideoPlayer (not served by the registry here): the render view a player draws its
// video into. A TextureView that ExoPlayer renders to; once the video size is known it measures
// itself to that aspect ratio inside the space its parent offers, unless GSYVideoType's show type is
// SCREEN_MATCH_FULL, which fills that space.
package com.shuyu.gsyvideoplayer.render.view;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import android.content.Context;
import android.view.TextureView;

public class a_2 extends TextureView {

    private int videoWidth;
    private int videoHeight;

    public a_2(Context context) {
        super(context);
    }

    /** Records the decoded frame size and re-lays the view out to its aspect ratio. */
    public void setVideoSize(int width, int height) {
        if (width == videoWidth && height == videoHeight) {
            return;
        }
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0
                && GSYVideoType.getShowType() != GSYVideoType.SCREEN_MATCH_FULL) {
            // Fit inside width x height keeping videoWidth:videoHeight.
            if ((long) videoWidth * height > (long) width * videoHeight) {
                height = (int) ((long) width * videoHeight / videoWidth);
            } else {
                width = (int) ((long) height * videoWidth / videoHeight);
            }
        }
        setMeasuredDimension(width, height);
    }
}
