/*
 * Info button on the online media viewer. It fills the current MediaDataInfo in place with a
 * "width×height" string, a formatted size and, for videos, a duration string. It then parcels that
 * object under "DATAS" into OnlineMediaInfoActivity. In photo mode dimensions come from the cached
 * PhotoView; otherwise they come from the current LandLayoutVideo.
 */
package com.example.overseagrapher.Presenter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.example.overseagrapher.Activity.OnlineMediaInfoActivity;
import com.example.overseagrapher.Bean.MediaDataInfo;
import com.example.overseagrapher.VideoPlayer.LandLayoutVideo;
import com.example.overseagrapher.View.PhotoView;

import com.example.overseagrapher.Utils.FileSizeFormatter;
import com.example.overseagrapher.Utils.TimeFormatter;

public class MediaInfoClickListener implements View.OnClickListener {

    public final OnlineAAVPresenter presenter;

    public MediaInfoClickListener(OnlineAAVPresenter presenter) {
        this.presenter = presenter;
    }

    public void onClick(View view) {
        MediaDataInfo currentInfo = presenter.currentInfo;
        int videoWidth;
        int videoHeight;
        if (presenter.photoMode) {
            // The view is taken from the pager child showing the current item and cached on the
            // presenter for later clicks.
            if(presenter.photoView == null){
                ViewGroup pager = presenter.getView().getViewPager();
                View currentView = null;
                for (int i = 0; i < pager.getChildCount(); i++) {
                    // The shown page is the child whose left edge equals the pager's scrollX, so
                    // this matches only when the pager rests exactly on a page.
                    if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                        currentView = pager.getChildAt(i);
                        break;
                    }
                }
                if(currentView instanceof PhotoView){
                    presenter.photoView = (PhotoView)currentView;
                }else {
                    // A child that is not a PhotoView is stored as the presenter's current video.
                    presenter.currentVideo = (LandLayoutVideo) currentView;
                }
            }
            // This is the view's measured on-screen size, such as 1080×1920, not the pixel size of
            // the image file.
            videoWidth = presenter.photoView.getMeasuredWidth();
            videoHeight = presenter.photoView.getMeasuredHeight();
            currentInfo.fileWAHStr = new StringBuffer().append(videoWidth).append("×").append(videoHeight).toString();
        } else {
            videoWidth = presenter.currentVideo.getCurrentVideoWidth();
            videoHeight = presenter.currentVideo.getCurrentVideoHeight();
            currentInfo.fileWAHStr = new StringBuffer().append(videoWidth).append("×").append(videoHeight).toString();
        }
        currentInfo.sizeStr = FileSizeFormatter.format(currentInfo.size, 2);

        if (!presenter.photoMode) {
            long durationMs = presenter.currentVideo.getDuration();
            String formattedDuration = "";
            if (durationMs >= 0) {
                // Milliseconds become whole seconds by truncation, so 3725400 ms gives 3725 s and
                // hours = 1.
                int seconds = (int) (durationMs / 1000.0);
                int hours = seconds / 3600;
                // Under a minute the text is "00:" plus the seconds part, and under an hour it is
                // minutes and seconds. From an hour on, hours come first, padded to two digits (1
                // becomes "01"). A negative duration leaves the text empty.
                if (seconds < 60) {
                    formattedDuration = new StringBuffer().append("00:").append(TimeFormatter.formatSeconds(seconds)).toString();
                } else if (seconds >= 60 && seconds < 3600) {
                    formattedDuration = TimeFormatter.formatMinutes(seconds) + ":" + TimeFormatter.formatSeconds(seconds);
                } else {
                    formattedDuration = new StringBuilder().append(hours < 10 ? "0" + hours : hours).append(":").append(TimeFormatter.formatMinutes(seconds)).append(":").append(TimeFormatter.formatSeconds(seconds)).toString();
                }
            }
            currentInfo.durationStr = formattedDuration;
        }

        Bundle bundle = new Bundle();
        // The object changed above is the one sent, so the info screen gets the new strings.
        bundle.putParcelable("DATAS", presenter.currentInfo);
        presenter.activity.startActivityWithBundle(OnlineMediaInfoActivity.class, bundle);
    }
}
