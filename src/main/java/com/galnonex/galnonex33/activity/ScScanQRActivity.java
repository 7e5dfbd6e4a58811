/*
 * Runs a camera scanner for QR codes and barcodes, and can also decode a still image picked from
 * the gallery. The scanner is restarted by startScanning from initView and onStart and again after
 * the gallery returns, and it is released in onStop and onDestroy. onScanResult routes a decoded
 * string by the launching intent: if it carried "intent_key0", the text goes back to the caller
 * with RESULT_OK and the screen finishes. Otherwise ScInputIMEIActivity is opened with the text,
 * forwarding "intent_key3" when present.
 */
package com.galnonex.galnonex33.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.CameraPreview;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.ui.ScTitleBar;
import com.galnonex.galnonex33.util.AppUtils;

import scanner.DecodeImageTask;
import scanner.OpenFlashlightTask;

public class ScScanQRActivity extends ScBaseActivity implements QRCodeView.b {

    /**
     * Flash state as set by this screen's button; it starts false and is flipped before acting, so
     * the icon follows the new value.
     */
    public boolean isFlashOn = false;
    public ZXingView mZXingView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_qr;
    }

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    }

    @Override
    public void initView() {
        ScTitleBar titleBar = (ScTitleBar) findViewById(R.id.view_titleBar);
        // Colour 0 is fully transparent ARGB, which lets the camera preview show through the title
        // bar.
        titleBar.getContainer().setBackgroundColor(0);

        setClickListeners(R.id.textView_pickImage, R.id.textView_inputManually, R.id.relativeLayout_flash, R.id.textView_help);

        mZXingView = (ZXingView) findViewById(R.id.zxingView);
        mZXingView.setDelegate(this);
        mZXingView.getScanBoxView().setCornerColor(AppUtils.getColor2(R.color.red_ff3b30));
        mZXingView.getScanBoxView().setBorderColor(0);
        // A zero border colour hides the frame, and 0x90000000 is black at alpha 144 of 255 (about
        // 56%), which darkens everything outside the scan box.
        mZXingView.getScanBoxView().setMaskColor(0x90000000);

        // Calculate scan box width (2/3 of screen)
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Integer arithmetic multiplies before dividing, so a 1080 px wide screen gives 720 and a
        // 1081 px screen gives 2162 / 3 = 720.
        int scanBoxWidth = displayMetrics.widthPixels * 2 / 3;
        mZXingView.getScanBoxView().setRectWidth(scanBoxWidth);

        // Position flash button below scan box
        RelativeLayout flashContainer = (RelativeLayout) findViewById(R.id.relativeLayout_flash);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) flashContainer.getLayoutParams();
        // The flash button sits 120 dp plus the box width from the top; at density 3 with a 720 px
        // box that is 360 + 720 = 1080 px. requestLayout is needed because the params object is
        // changed in place.
        params.topMargin = ViewUtils.dpToPx(this, 120.0F) + scanBoxWidth;
        flashContainer.requestLayout();

        startScanning();
    }

    @Override
    public void onClicked(View view) {
        int id = view.getId();
        if (id == R.id.relativeLayout_flash) {
            ImageView flashImage = findViewById(R.id.imageView_flash);
            isFlashOn = !isFlashOn;
            if (isFlashOn) {
                // Turn the flashlight on
                mZXingView.postDelayed(new OpenFlashlightTask(mZXingView), mZXingView.b.d() ? 0L : 500L);
                flashImage.setImageResource(R.drawable.icon_flash_on);
            } else {
                // Turn the flashlight off
                CameraPreview cameraPreview = mZXingView.b;
                if (cameraPreview.a()) {
                    cameraPreview.f.a(cameraPreview.a, false);
                }
                flashImage.setImageResource(R.drawable.icon_flash_off);
            }
        } else if (id == R.id.textView_help) {
            startActivity(new Intent(this, ScScanHelpActivity.class));
        } else if (id == R.id.textView_inputManually) {
            Intent intent = getIntent();
            // An "intent_key0" extra means the caller wants a code back, so manual entry just
            // finishes back to that caller instead of opening a second input screen.
            if (intent != null && intent.getStringExtra("intent_key0") != null) {
                finish();
            } else {
                Bundle bundle = new Bundle();
                if (intent != null && intent.hasExtra("intent_key3")) {
                    // "intent_key3" is forwarded unchanged, so the next screen gets the same value
                    // this one was started with.
                    bundle.putSerializable("intent_key3", intent.getSerializableExtra("intent_key3"));
                }
                openActivityWithExtras(ScInputIMEIActivity.class, bundle);
            }
        } else if (id == R.id.textView_pickImage) {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Request code 0; the chosen image comes back through onActivityResult.
            startActivityForResult(galleryIntent, 0);
        }
    }

    @Override
    public void onDestroy() {
        if (mZXingView != null) {
            mZXingView.k();
            mZXingView.d = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        startScanning();
    }

    /**
     * A null or empty result shows the failure toast and returns before any vibration or
     * navigation.
     */
    public void onScanResult(String result) {
        if (TextUtils.isEmpty(result)) {
            ViewUtils.showToastResource(R.string.scan_failed);
            return;
        }

        Vibrator vibrator =  (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            // A 200 ms vibration confirms a successful read.
            vibrator.vibrate(200);
        }

        Intent intent = getIntent();
        if (intent == null || intent.getStringExtra("intent_key0") == null) {
            Bundle bundle = new Bundle();
            bundle.putString("intent_key0", result);
            if (intent != null && intent.getSerializableExtra("intent_key3") != null) {
                bundle.putSerializable("intent_key3", intent.getSerializableExtra("intent_key3"));
            }
            openActivityWithExtras(ScInputIMEIActivity.class, bundle);
        } else {
            // The caller gets the text under the same "intent_key0" key it used to start this
            // screen.
            setResult(RESULT_OK, new Intent().putExtra("intent_key0", result));
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The scanner is restarted for every returning result, including a cancelled pick, before
        // the picked image is looked at.
        if (mZXingView.c.getIsBarcode()) {
            mZXingView.c.setIsBarcode(false);
        }
        mZXingView.m(BarcodeType.ALL, null);
        mZXingView.j();
        // Only a confirmed pick with data goes on; a cancel leaves the live scanner running.
        if (resultCode == RESULT_OK && intent != null) {
            Uri uri = intent.getData();
            if (uri == null) return;
            String filePath;
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            if (cursor == null) return;
            // With no rows or no DATA column there is no file path, so the cursor is closed on
            // this path too before returning.
            if (!cursor.moveToFirst() || cursor.getColumnIndex(filePathColumn[0]) < 0) {
                cursor.close();
                return;
            }
            filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            cursor.close();
            // Decode the picked image in the background
            DecodeImageTask decodeTask = new DecodeImageTask(filePath, mZXingView);
            // THREAD_POOL_EXECUTOR runs the decode off the main thread and in parallel, not on the
            // serial default executor.
            decodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            mZXingView.f = decodeTask;
        }
    }

    @Override
    public void onStop() {
        if (mZXingView != null) {
            mZXingView.k();
        }
        super.onStop();
    }

    /**
     * Guards against a null mZXingView, so a call before initView has set it does nothing.
     */
    public final void startScanning() {
        if (mZXingView != null) {
            if (mZXingView.c.getIsBarcode()) {
                mZXingView.c.setIsBarcode(false);
            }
            mZXingView.m(BarcodeType.ALL, null);
            mZXingView.j();
            if (mZXingView.c != null) {
                mZXingView.c.setVisibility(View.VISIBLE);
            }
        }
    }
}
