// Stand-in for VideoProcessor (not served by the registry here): receives a processor's progress.
package com.hw.videoprocessor.util;

public interface VideoProgressListener {

    /** progress runs from 0 to 1; 1 is reported once the output file is complete. */
    void onProgress(float progress);
}
