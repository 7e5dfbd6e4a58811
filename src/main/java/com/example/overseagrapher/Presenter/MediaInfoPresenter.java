/*
 * Formats media details for the info view. One method joins a media item's text fields into
 * display text, and the other turns a millisecond timestamp into an English 12-hour date string.
 */
package com.example.overseagrapher.Presenter;

import android.content.Context;

import com.example.overseagrapher.Bean.MediaDataInfo;

import contract.MediaInfoView;
import mvp.BasePresenter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaInfoPresenter extends BasePresenter<MediaInfoView> {

    public Context context;
    public boolean isDetailed;
    public MediaDataInfo mediaInfo;


    public String buildInfoText(MediaDataInfo info){
        StringBuffer info2 = new StringBuffer();
        // isDetailed chooses the layout: the name on the first line, then dimensions and size;
        // otherwise dimensions, size and duration on one line, separated by single spaces.
        if (isDetailed) {
            info2.append(info.fileName);
            info2.append("\n");
            info2.append(info.fileWAHStr);
            info2.append(" ");
            info2.append(info.sizeStr);
        } else {
            info2.append(info.fileWAHStr);
            info2.append(" ");
            info2.append(info.sizeStr);
            info2.append(" ");
            info2.append(info.durationStr);
        }
        return info2.toString();
    }
    public MediaInfoPresenter(Context context){
        this.context = context;
    }
    public String formatTime(long time){
        // A time of 0 formats the current moment, using the same English 12-hour pattern as
        // PlayerPresenter.
        long time2 = (time == 0) ? System.currentTimeMillis() : time;
        Date date = new Date(time2);
        // Locale.ENGLISH keeps the AM/PM marker in English whatever the device locale is.
        SimpleDateFormat format = new SimpleDateFormat("hh:mma dd/MM/yyyy", Locale.ENGLISH);
       return format.format(date);
    }

}
