// Stand-in for the BGA QR code scanner (not served by the registry here): draws the scan box over
// the preview: a mask around it, a border and four corner marks. In barcode mode the box is half as
// tall as it is wide.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class ScanBoxView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int maskColor = 0x33000000;
    private int borderColor = Color.WHITE;
    private int cornerColor = Color.WHITE;
    private int rectWidth;
    private boolean isBarcode;

    public ScanBoxView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        rectWidth = (int) (200 * density);
    }

    public void setMaskColor(int color) {
        maskColor = color;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setCornerColor(int color) {
        cornerColor = color;
        invalidate();
    }

    public void setRectWidth(int width) {
        rectWidth = width;
        invalidate();
    }

    public boolean getIsBarcode() {
        return isBarcode;
    }

    public void setIsBarcode(boolean barcode) {
        isBarcode = barcode;
        invalidate();
    }

    /**
     * This stub draws only the mask, border and corners, with no moving scan line of the kind
     * BGA's ScanBoxView animates inside the box.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float left = (width - rectWidth) / 2F;
        float top = 90 * density;
        float right = left + rectWidth;
        // In barcode mode this stub makes the box half as tall as it is wide, whereas BGA's
        // ScanBoxView takes the barcode box height from its own height setting.
        float bottom = top + (isBarcode ? rectWidth / 2F : rectWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, top, left, bottom, paint);
        canvas.drawRect(right, top, width, bottom, paint);
        canvas.drawRect(0, bottom, width, height, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(borderColor);
        canvas.drawRect(left, top, right, bottom, paint);
        float length = 20 * density;
        paint.setStrokeWidth(3 * density);
        paint.setColor(cornerColor);
        canvas.drawLine(left, top, left + length, top, paint);
        canvas.drawLine(left, top, left, top + length, paint);
        canvas.drawLine(right, top, right - length, top, paint);
        canvas.drawLine(right, top, right, top + length, paint);
        canvas.drawLine(left, bottom, left + length, bottom, paint);
        canvas.drawLine(left, bottom, left, bottom - length, paint);
        canvas.drawLine(right, bottom, right - length, bottom, paint);
        canvas.drawLine(right, bottom, right, bottom - length, paint);
    }
}
