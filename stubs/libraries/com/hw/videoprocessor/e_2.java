// Stand-in for VideoProcessor (not served by the registry here): the processor, under the obfuscated
// names the app uses (b_3 input, c output path, d/e output width/height, f bitrate, h progress
// listener, a() = process). It remuxes: every audio and video track of the input is copied sample by
// sample into an MP4 at the output path with MediaExtractor/MediaMuxer, keeping the rotation, and
// progress (0..1, by sample time over duration) goes to the listener. The streams are not re-encoded:
// the requested width, height and bitrate are kept on the processor but the output has the input's.
package com.hw.videoprocessor;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;

import com.hw.videoprocessor.util.VideoProgressListener;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class e_2 {

    public final Context context;
    /** Input media. */
    public d_2 b_3;
    /** Output file path. */
    public String c;
    /** Requested output width (not applied, see above). */
    public Integer d;
    /** Requested output height (not applied). */
    public Integer e;
    /** Requested bitrate in bits per second (not applied). */
    public Integer f;
    public VideoProgressListener h;

    public e_2(Context context) {
        this.context = context;
    }

    /** Writes the output file; throws when the input cannot be read or has no audio/video. */
    public void a() throws IOException {
        if (b_3 == null || c == null) {
            throw new IllegalStateException("input and output must be set before processing");
        }
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        boolean started = false;
        try {
            b_3.setDataSource(extractor);
            int trackCount = extractor.getTrackCount();
            int[] muxerTracks = new int[trackCount];
            Arrays.fill(muxerTracks, -1);
            long durationUs = 0;
            int maxSampleSize = 256 * 1024;
            int copied = 0;
            muxer = new MediaMuxer(c, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime == null || !(mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    continue;
                }
                extractor.selectTrack(i);
                muxerTracks[i] = muxer.addTrack(format);
                copied++;
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                }
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    maxSampleSize = Math.max(maxSampleSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            if (copied == 0) {
                throw new IOException("no audio or video track in " + b_3.path);
            }
            muxer.setOrientationHint(readRotation());
            muxer.start();
            started = true;

            ByteBuffer buffer = ByteBuffer.allocate(maxSampleSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int lastPercent = -1;
            while (true) {
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) {
                    break;
                }
                int track = extractor.getSampleTrackIndex();
                long timeUs = extractor.getSampleTime();
                int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                info.set(0, size, timeUs, flags);
                muxer.writeSampleData(muxerTracks[track], buffer, info);
                if (h != null && durationUs > 0) {
                    int percent = (int) Math.min(99, Math.max(0, timeUs * 100 / durationUs));
                    if (percent > lastPercent) {
                        lastPercent = percent;
                        h.onProgress(percent / 100f);
                    }
                }
                extractor.advance();
            }
        } finally {
            extractor.release();
            if (muxer != null) {
                if (started) {
                    muxer.stop();
                }
                muxer.release();
            }
        }
        if (h != null) {
            h.onProgress(1f);
        }
    }

    private int readRotation() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            b_3.setDataSource(retriever);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            int degrees = rotation == null ? 0 : Integer.parseInt(rotation.trim());
            return degrees == 90 || degrees == 180 || degrees == 270 ? degrees : 0;
        } catch (RuntimeException ex) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // nothing left to free
            }
        }
    }
}
