package state;

import android.app.Activity;
import android.os.Environment;

import com.zendarel.sample.greendao.DaoSession;

/**
 * The one holder of the dash-camera module's shared state (written and read through these
 * fields only). The camera type is kept in request.RequestBuilder2.cameraType.
 */
public class AppState {
    /** The first dash-camera activity, which opened the database. */
    public static Activity activity;
    public static DaoSession daoSession;

    /** Set while a camera is connected (ActiveMainActivity is up). */
    public static boolean cameraConnected;
    public static boolean isActive;
    /** 1 once the camera accepted this phone's session (ConnectSuccessCallback). */
    public static int connectState;
    /** Camera mode last switched to: 1 record, 2 playback, 3 firmware upload. */
    public static int mode = 1;

    /**
     * A firmware install has finished: PreMainActivity shows its dialog while this is set, and
     * the dialog's dismissal clears it.
     */
    public static boolean firmwareInstallFinished;
    public static boolean showDisconnectDialog;

    public static int selectedIndex = -1;
    public static int albumMode;

    /** "/" + package name: the module's folder under the storage root (Camera/, EmrAlbum/). */
    public static String deviceDir = "/com.galnonex.galnonex33";
    /** Where the connected screen keeps its event logs. */
    public static String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + deviceDir;
}
