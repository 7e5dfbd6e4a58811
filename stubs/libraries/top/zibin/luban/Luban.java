// Stand-in for Luban (not served by the registry here): compresses an image file on a background
// thread. The image is decoded with a power-of-two inSampleSize so that its longer side is at most
// MAX_SIDE px, turned upright by its EXIF orientation and written as a JPEG to the app's cache
// directory (luban/); onStart, onSuccess and onError run on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class Luban {
    static final int MAX_SIDE = 1920;
    static final int QUALITY = 80;
    private static final Executor WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "luban");
        thread.setDaemon(true);
        return thread;
    });
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private Luban() {
    }

    public static class Builder {
        private final Context context;
        private File source;
        private OnCompressListener listener;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder load(File file) {
            // Each call replaces the file loaded before, so only the last one is compressed; the
            // library's load adds to a list and compresses every loaded file.
            this.source = file;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Starts the compression of the loaded file; the result goes to the listener. */
        public void launch() {
            final File file = source;
            final OnCompressListener callback = listener;
            final Handler main = new Handler(Looper.getMainLooper());
            final File targetDir = new File(context.getCacheDir(), "luban");
            main.post(() -> {
                if (callback != null) {
                    callback.onStart();
                }
            });
            WORKER.execute(() -> {
                try {
                    File result = compress(file, targetDir);
                    main.post(() -> {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    main.post(() -> {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    });
                }
            });
        }
    }

    /**
     * Every readable image is decoded and written here as a new JPEG, whatever its size; the
     * library leaves files under its ignoreBy threshold uncompressed and returns them as they are.
     */
    static File compress(File source, File targetDir) throws IOException {
        if (source == null || !source.isFile()) {
            throw new FileNotFoundException("no image to compress: " + source);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not a readable image: " + source);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new IOException("could not decode " + source);
        }
        bitmap = upright(bitmap, source);
        if (!targetDir.isDirectory() && !targetDir.mkdirs()) {
            throw new IOException("cannot create " + targetDir);
        }
        File target = new File(targetDir, System.currentTimeMillis() + "_" + COUNTER.incrementAndGet() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                throw new IOException("could not write " + target);
            }
        } finally {
            bitmap.recycle();
        }
        return target;
    }

    private static Bitmap upright(Bitmap bitmap, File source) {
        int degrees;
        try {
            int orientation = new ExifInterface(source.getPath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException noExif) {
            degrees = 0;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
