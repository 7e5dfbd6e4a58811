/*
 * Adapts two CameraX callback interfaces onto one class. Each constructor stores a target object
 * in b and a kind tag in a. The interface methods then forward to static helpers on the matching
 * class, passing the stored target. attachCompleter dispatches on the tag, while capture hands
 * each request to ImageCapture.
 */
package androidx.camera.core;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.atomic.AtomicReference;

public final class x_2 implements ImageCapture.ImageCaptureRequestProcessor.ImageCaptor,
        CallbackToFutureAdapter.Resolver {
    // Selects which target type b holds and which callback is used.
    public final int a;
    /**
     * Target given to the constructor; its runtime type follows the tag in a.
     */
    public final Object b;

    public x_2(ImageCapture imageCapture) {
        this.a = 0;
        this.b = imageCapture;
    }

    public x_2(ProcessingImageReader processingImageReader) {
        this.a = 1;
        this.b = processingImageReader;
    }

    public x_2(AtomicReference atomicReference) {
        this.a = 2;
        this.b = atomicReference;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (this.a) {
            case 1:
                return ProcessingImageReader.a((ProcessingImageReader) this.b, completer);
            default:
                return VideoCapture.f((AtomicReference) this.b, completer);
        }
    }

    @Override
    public ListenableFuture capture(ImageCapture.ImageCaptureRequest request) {
        return ImageCapture.b((ImageCapture) this.b, request);
    }

}
