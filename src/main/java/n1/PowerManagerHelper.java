/*
 * One partial wake lock, made on the first acquire and reused; both methods are synchronized on
 * the helper.
 */
package n1;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake while a long camera job runs (firmware upload, downloads): acquire() before,
 * release() after. One shared instance.
 */
public class PowerManagerHelper {

    public static PowerManagerHelper instance;

    public static final class Holder {
        public static final PowerManagerHelper instance = new PowerManagerHelper();
    }

    private PowerManager.WakeLock wakeLock;

    public synchronized void acquire(Context context, long timeoutMs) {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            // Without a power service nothing is held, and a later release does nothing.
            if (pm == null) {
                return;
            }
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "overseagrapher:camera");
        }
        // Acquiring only when not held keeps the lock's count at one, so one release frees it; a
        // second acquire while held keeps the first timeout.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire(timeoutMs);
        }
    }

    public synchronized void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
