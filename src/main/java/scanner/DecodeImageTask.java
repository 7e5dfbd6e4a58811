package scanner;

import android.os.AsyncTask;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

/**
 * Decodes the QR code in a picture picked from the gallery (scan screen), off the main thread, and
 * hands the text (null when the picture holds no code) to the scanner view's delegate, as a camera
 * scan would.
 */
public class DecodeImageTask extends AsyncTask<Void, Void, String> {
    private final String path;
    private final ZXingView view;

    public DecodeImageTask(String path, ZXingView view) {
        this.path = path;
        this.view = view;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return path == null ? null : QRCodeDecoder.syncDecodeQRCode(path);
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
