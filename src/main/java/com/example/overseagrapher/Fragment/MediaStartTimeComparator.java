/*
 * Orders MediaDataInfo items newest first by startTime; as a raw Comparator it casts each
 * argument, so other types throw ClassCastException.
 */
package com.example.overseagrapher.Fragment;

import com.example.overseagrapher.Bean.MediaDataInfo;

import java.util.Comparator;

public class MediaStartTimeComparator implements Comparator {
    /**
     * The fragment argument is not stored or used.
     */
    public MediaStartTimeComparator(SdCardFragment sdCardFragment) {
    }

    @Override
    public int compare(Object media1, Object media2) {
        // Long.compare avoids subtraction overflow; startTimes 100 and 200 put 200 first.
        MediaDataInfo mediaData1 = (MediaDataInfo)media1;
        MediaDataInfo mediaData2 = (MediaDataInfo)media2;
        // Sorts by descending startTime.
        return Long.compare(mediaData2.startTime, mediaData1.startTime);
    }
}
