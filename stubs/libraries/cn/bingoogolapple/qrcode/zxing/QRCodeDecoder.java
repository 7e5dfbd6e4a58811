// Stand-in for the BGA QR code scanner (not served by the registry here): decodes codes in a Bitmap
// or an image file with ZXing core, looking for every format.
package cn.bingoogolapple.qrcode.zxing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public final class QRCodeDecoder {
    /** Longest side, in px, an image file is scaled down to before decoding. */
    private static final int MAX_SIDE = 1600;
    static final Map<DecodeHintType, Object> ALL_HINTS;

    static {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.allOf(BarcodeFormat.class));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        ALL_HINTS = Collections.unmodifiableMap(hints);
    }

    private QRCodeDecoder() {
    }

    /** The text of the code in the image file at path, or null. Blocks; call off the main thread. */
    public static String syncDecodeQRCode(String path) {
        Bitmap bitmap = decodeSampled(path);
        return bitmap == null ? null : syncDecodeQRCode(bitmap);
    }

    /** The text of the code in bitmap, or null. */
    public static String syncDecodeQRCode(Bitmap bitmap) {
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(ALL_HINTS);
        return decode(bitmap, reader);
    }

    /** The image file at path, scaled down by powers of two to at most MAX_SIDE px; null if unreadable. */
    public static Bitmap decodeSampled(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Decodes bitmap with reader, whose hints are already set; null when no code is found. */
    static String decode(Bitmap bitmap, MultiFormatReader reader) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException notFound) {
            try {
                return reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source))).getText();
            } catch (NotFoundException stillNotFound) {
                return null;
            }
        } finally {
            reader.reset();
        }
    }
}
