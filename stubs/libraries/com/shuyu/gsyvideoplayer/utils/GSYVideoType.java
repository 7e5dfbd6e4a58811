// Stand-in for GSYVideoPlayer (not served by the registry here): the process-wide display type that
// the render view reads when it measures itself.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    /** Fills the whole player area, ignoring the video's aspect ratio. */
    public static final int SCREEN_MATCH_FULL = -4;

    /** Keeps the video's aspect ratio inside the player area. */
    public static final int SCREEN_TYPE_DEFAULT = 0;

    private static int showType = SCREEN_TYPE_DEFAULT;

    public static void setShowType(int type) {
        showType = type;
    }

    public static int getShowType() {
        return showType;
    }
}
