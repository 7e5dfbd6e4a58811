package androidx.camera.core;

import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;

public final class u_2 implements Runnable {
    public static final u_2 b = new u_2(0);
    public static final u_2 c = new u_2(1);

    // Selects which action run() performs.
    public final int a;

    public u_2(int kind) {
        this.a = kind;
    }

    @Override
    public final void run() {
        // Every kind other than 0, including 1, shows the
        // download-succeeded toast.
        switch (a) {
            case 0:
                // A CameraX-internal step with no public API; no app code uses this kind.
                return;
            default:
                ViewUtils.showToastResource(R.string.download_succeed);
                return;
        }
    }
}
