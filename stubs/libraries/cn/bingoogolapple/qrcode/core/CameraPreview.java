// Stand-in for the BGA QR code scanner (not served by the registry here). The camera is a device:
// this is a plain black view that only keeps whether the preview is started; it opens no camera and
// delivers no frames, so a (the camera) stays null unless something sets it.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;

import java.util.List;

@SuppressWarnings("deprecation")
public class CameraPreview extends View {
    /** The open camera, or null. */
    public Camera a;
    public final Torch f = new Torch();
    private boolean previewing;

    public CameraPreview(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    /** True when a camera is open. */
    public boolean a() {
        return a != null;
    }

    /** True while the preview is started. */
    public boolean d() {
        return previewing;
    }

    public void startPreview() {
        previewing = true;
    }

    public void stopPreview() {
        previewing = false;
    }

    /** Switches a camera's flashlight. */
    public static final class Torch {
        public void a(Camera camera, boolean on) {
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            List<String> supported = parameters.getSupportedFlashModes();
            if (supported != null && supported.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        }
    }
}
