// Stand-in for the BGA QR code scanner (not served by the registry here): the scanner layout, a
// camera preview (b) under a scan box (c). j() starts the preview, k() stops it and any decoding
// still running (f); decodeQRCode(path) decodes a picture and reports the text to the delegate (d).
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

@SuppressWarnings("deprecation")
public abstract class QRCodeView extends RelativeLayout {
    /** Gets the decoded text; null or empty when nothing was found. */
    public interface b {
        void onScanResult(String result);
    }

    public CameraPreview b;
    public ScanBoxView c;
    public b d;
    /** The decoding in progress, if any. */
    public AsyncTask<?, ?, ?> f;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        b = new CameraPreview(context);
        c = new ScanBoxView(context);
        addView(b, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(c, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(b delegate) {
        d = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return c;
    }

    /** Starts the preview and shows the scan box. */
    public void j() {
        b.startPreview();
        c.setVisibility(VISIBLE);
    }

    /** Stops the preview and cancels a decoding that is still running. */
    public void k() {
        b.stopPreview();
        if (f != null) {
            f.cancel(true);
            f = null;
        }
    }

    /** Decodes the picture at path off the main thread and hands the text (null if none) to the delegate. */
    public void decodeQRCode(String path) {
        if (f != null) {
            f.cancel(true);
        }
        DecodeTask task = new DecodeTask(this, path);
        f = task;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Decodes bitmap with this view's settings; null when it holds no code. */
    protected abstract String processBitmap(Bitmap bitmap);

    private static final class DecodeTask extends AsyncTask<Void, Void, String> {
        private final QRCodeView view;
        private final String path;

        DecodeTask(QRCodeView view, String path) {
            this.view = view;
            this.path = path;
        }

        @Override
        protected String doInBackground(Void... voids) {
            Bitmap bitmap = QRCodeDecoder.decodeSampled(path);
            return bitmap == null ? null : view.processBitmap(bitmap);
        }

        @Override
        protected void onPostExecute(String result) {
            if (view.f == this) {
                view.f = null;
            }
            if (view.d != null) {
                view.d.onScanResult(result);
            }
        }
    }
}
