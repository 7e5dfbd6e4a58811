/*
 * Passes a received collection, with a stored extender code, to a static helper on either the
 * image-capture or the preview extender.
 */
package androidx.camera.extensions;

import androidx.core.util.Consumer;

import java.util.Collection;

public final class c_2 implements Consumer {
    // Selects which extender receives the collection.
    public final int a;

    public final int b;

    /**
     * The extender code comes first and the kind second, the reverse of the field order.
     */
    public c_2(int extenderCode, int kind) {
        this.a = kind;
        this.b = extenderCode;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.a) {
            case 0:
                ImageCaptureExtender.a(b, (Collection) obj);
                return;
            default:
                PreviewExtender.a(b, (Collection) obj);
                return;
        }
    }
}
