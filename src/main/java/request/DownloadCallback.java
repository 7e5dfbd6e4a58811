/*
 * One OkHttp callback per download: it copies the body to disk in 8 KB chunks, forwards progress
 * and the final result to the ProgressCallback, and keeps the call registered with the helper
 * under its URL while the body is read.
 */
package request;

import camera.RequestHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import progress.ProgressCallback;

/**
 * Streams a reply body into savePath, reporting onProgress as it goes, then onSuccess(savePath);
 * an HTTP error or IO error goes to onFailure and removes the partial file.
 */
public class DownloadCallback implements Callback {
    private final RequestHelper helper;
    private final ProgressCallback progressCallback;
    private final String savePath;
    private final Object tag;

    public DownloadCallback(RequestHelper helper, ProgressCallback progressCallback, String savePath, Object tag) {
        this.helper = helper;
        this.progressCallback = progressCallback;
        this.savePath = savePath;
        this.tag = tag;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (helper != null) {
            // Drops any registration for this URL before reporting.
            helper.unregister(call.request().url().toString());
        }
        progressCallback.onFailure(call, e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String url = call.request().url().toString();
        if (helper != null) {
            helper.register(url, call);
        }
        File file = new File(savePath);
        try {
            // A non-2xx reply is thrown so it takes the same catch path as IO errors, which also
            // deletes any file already at savePath.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("empty reply for " + url);
            }
            File parent = file.getParentFile();
            // The result of mkdirs is not checked; a folder that can't be made surfaces as the
            // FileOutputStream's IOException.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long total = body.contentLength();
            long done = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // contentLength is -1 when unknown; then done+1 is sent as total so the ratio
                    // stays below 1, e.g. 8192 of 8193 after the first chunk.
                    progressCallback.onProgress(done, total > 0 ? total : done + 1);
                }
            }
            progressCallback.onProgress(done, done);
            progressCallback.onResponse(call, response);
            progressCallback.onSuccess(savePath);
        } catch (IOException e) {
            // Removes the partly written file before the failure is reported.
            file.delete();
            progressCallback.onFailure(call, e);
        } finally {
            // Runs on success and failure alike: the response is closed after onSuccess, so
            // callbacks must not read it later.
            response.close();
            if (helper != null) {
                helper.unregister(url);
            }
        }
    }
}
