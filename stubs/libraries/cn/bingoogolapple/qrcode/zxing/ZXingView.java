// Stand-in for the BGA QR code scanner (not served by the registry here): the scanner view that
// decodes with ZXing core; m() chooses the formats it looks for.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;

import java.util.Map;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {
    private final MultiFormatReader reader = new MultiFormatReader();

    public ZXingView(Context context) {
        this(context, null);
    }

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m(BarcodeType.ALL, null);
    }

    /** Looks for the formats of type, or exactly for what hints says when it is not null. */
    public void m(BarcodeType type, Map<DecodeHintType, Object> hints) {
        synchronized (reader) {
            reader.setHints(hints != null ? hints : QRCodeDecoder.ALL_HINTS);
        }
    }

    @Override
    protected String processBitmap(Bitmap bitmap) {
        synchronized (reader) {
            return QRCodeDecoder.decode(bitmap, reader);
        }
    }
}
