// Stand-in for VideoProcessor (not served by the registry here): the input of a processor, a media
// file given by its path, opened into a MediaExtractor or a MediaMetadataRetriever.
package com.hw.videoprocessor;

import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

public class d_2 {

    public final String path;

    public d_2(String path) {
        this.path = path;
    }

    void setDataSource(MediaExtractor extractor) throws IOException {
        extractor.setDataSource(path);
    }

    void setDataSource(MediaMetadataRetriever retriever) {
        retriever.setDataSource(path);
    }
}
