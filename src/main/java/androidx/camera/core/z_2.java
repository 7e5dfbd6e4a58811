/*
 * Wraps two take-picture chain steps as an AsyncFunction: the constructor binds an ImageCapture
 * and its TakePictureState, and apply forwards both, plus the upstream value, to the chosen
 * ImageCapture helper and returns its future.
 */
package androidx.camera.core;

import androidx.camera.core.impl.CameraCaptureResult;
import androidx.camera.core.impl.utils.futures.AsyncFunction;

import com.google.common.util.concurrent.ListenableFuture;

public final class z_2 implements AsyncFunction {
    // Selects which take-picture step apply() runs.
    public final int a;
    public final ImageCapture b;
    public final ImageCapture.TakePictureState c;

    public z_2(ImageCapture imageCapture, ImageCapture.TakePictureState takePictureState, int kind) {
        this.a = kind;
        this.b = imageCapture;
        this.c = takePictureState;
    }

    @Override
    public final ListenableFuture apply(Object obj) {
        // Kind 0 expects a CameraCaptureResult from upstream; other kinds expect Void.
        switch (this.a) {
            case 0:
                return ImageCapture.o(this.b, this.c, (CameraCaptureResult) obj);
            default:
                return ImageCapture.t(this.b, this.c, (Void) obj);
        }
    }
}
