package com.galnonex.galnonex33;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.overseagrapher.Activity.ActiveMainActivity;
import com.example.overseagrapher.Activity.PreMainActivity;
import com.example.overseagrapher.Activity.ReadyToConnectActivity;
import com.example.overseagrapher.DialogFragment.AddDeviceDialog;
import com.example.overseagrapher.Fragment.ConnectSuccessFragment;
import com.example.overseagrapher.Service.SocketService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import stubs.camera.CameraStandIn;

/** Jobs D1-D11: the dash camera, from the module's entry screen (the dashboard's dash-cam tile opens it), against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DashCamJobsTest {

    private CameraStandIn camera;

    @Before
    public void cameraInRange() {
        camera = CameraStandIn.shared();
        camera.setAnswering(true);
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        ScanResult hotspot = new ScanResult();
        hotspot.SSID = camera.ssid();
        hotspot.BSSID = "02:00:00:00:01:00";
        hotspot.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(wifi).setScanResults(Collections.singletonList(hotspot));
    }

    @Test
    public void connectToTheCameraInRangeOpensTheConnectedScreen() {
        ActiveMainActivity main = connect();
        assertEquals("1", camera.setting("9101") == null ? null : String.valueOf(camera.mode()));
        assertNotNull(main);
    }

    /** From the module's entry screen: connect, pick the camera in range, join its Wi-Fi; returns the connected screen. */
    private ActiveMainActivity connect() {
        PreMainActivity pre = Robolectric.buildActivity(PreMainActivity.class).setup().get();
        pre.findViewById(com.example.overseagrapher.R.id.pre_activity_button_01).performClick();
        AppRun.idle();
        AddDeviceDialog dialog = (AddDeviceDialog) findDialog(pre, AddDeviceDialog.class);
        clickRowChild(dialog.dialog_add_device_rcy, 0, com.example.overseagrapher.R.id.dialog_add_device_item_container);
        ReadyToConnectActivity ready = AppRun.next(pre, ReadyToConnectActivity.class);
        joinWifi(camera.ssid());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600));
        wifiConnectedBroadcast(camera.ssid());
        AppRun.waitFor(() -> shadowOf(ready).peekNextStartedService() != null);
        startSocketService(ready);
        AppRun.waitFor(() -> current(ready) instanceof ConnectSuccessFragment || shadowOf(ready).peekNextStartedActivity() != null);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600));
        return AppRun.next(ready, ActiveMainActivity.class);
    }

    /** The phone's radio joins the camera's hotspot: the connection info and the connectivity broadcast Android sends. */
    private static void joinWifi(String ssid) {
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
    }

    private static void wifiConnectedBroadcast(String ssid) {
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.callInstanceMethod(network, "setExtraInfo", ReflectionHelpers.ClassParameter.from(String.class, "\"" + ssid + "\""));
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
        AppRun.idle();
    }

    /** Runs the socket service the screen started, as Android would. */
    private static void startSocketService(Activity from) {
        Intent service = shadowOf(from).getNextStartedService();
        assertEquals(SocketService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(SocketService.class, service).create().startCommand(0, 1);
    }

    private static Fragment current(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(com.example.overseagrapher.R.id.activity_ready_to_connect_fl_01);
    }

    private static Fragment findDialog(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Taps a view inside the row at the position of a recycler view (laid out first). */
    private static void clickRowChild(RecyclerView list, int position, int viewId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        holder.itemView.findViewById(viewId).performClick();
        AppRun.idle();
    }
}
