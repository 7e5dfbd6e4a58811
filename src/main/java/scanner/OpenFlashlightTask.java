package scanner;

import cn.bingoogolapple.qrcode.core.CameraPreview;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

/**
 * Turns the scanner camera's flashlight on (posted by the scan screen, later when the preview is
 * still starting). Nothing happens without an open camera.
 */
public class OpenFlashlightTask implements Runnable {
    private final ZXingView view;

    public OpenFlashlightTask(ZXingView view) {
        this.view = view;
    }

    @Override
    public void run() {
        CameraPreview preview = view.b;
        if (preview.a()) {
            preview.f.a(preview.a, true);
        }
    }
}
