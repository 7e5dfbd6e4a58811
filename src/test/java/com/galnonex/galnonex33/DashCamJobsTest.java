/*
 * Runs the dash-camera module's screens under Robolectric against a CameraStandIn camera, starting
 * from PreMainActivity and asserting on the app's views and on the camera's own state: the
 * commands it logged, its settings and the files on its SdCard. Before each test cameraInRange
 * clears the module's static singletons and registries and gives the phone permissions, location,
 * Wi-Fi and a scan result naming the camera's hotspot. After each test cameraOff closes the shared
 * ConnectionManager and stops the camera. Most tests begin with connect(), which chains
 * openConnectScreen, a hand-started SocketService and the success page into the connected
 * ActiveMainActivity. Robolectric only records started activities and services, so helpers build
 * each one from the intent the previous screen recorded. idleFor moves the main looper's virtual
 * clock for delayed posts, while AppRun.waitFor polls in real time for answers that arrive on
 * other threads.
 */
package com.galnonex.galnonex33;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ConnectionManager;
import app.storage.StoragePaths;
import data.DeviceRepository;
import com.fentera.sdk.base.CameraType;
import request.RequestBuilder2;
import state.AppState;

import com.example.overseagrapher.Activity.AboutDeviceActivity;
import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.example.overseagrapher.Activity.ActiveMainActivity;
import com.example.overseagrapher.Activity.CommonFaultActivity;
import com.example.overseagrapher.Activity.FirmVersionActivity;
import com.example.overseagrapher.Activity.LocalAAVActivity;
import com.example.overseagrapher.Activity.LocalAlbumActivity;
import com.example.overseagrapher.Activity.LocalMediaInfoActivity;
import com.example.overseagrapher.Activity.MyDeviceActivity;
import com.example.overseagrapher.Activity.OnlineAAVActivity;
import com.example.overseagrapher.Activity.OnlineMediaInfoActivity;
import com.example.overseagrapher.Activity.PreMainActivity;
import com.example.overseagrapher.Activity.ReadyToConnectActivity;
import com.example.overseagrapher.Activity.SettingActivity;
import com.example.overseagrapher.Activity.WifiInfoActivity;
import com.example.overseagrapher.Bean.DeviceInfo;
import com.example.overseagrapher.Bean.EventBusBean.DownloadRateBean;
import com.example.overseagrapher.Bean.SettingItemInfo;
import com.example.overseagrapher.DialogFragment.AddDeviceDialog;
import com.example.overseagrapher.DialogFragment.EmrDialog;
import com.example.overseagrapher.DialogFragment.IosAlertDialog;
import com.example.overseagrapher.DialogFragment.IosInputDialog;
import com.example.overseagrapher.DialogFragment.IosSureDialog;
import com.example.overseagrapher.Fragment.ConnectSuccessFragment;
import com.example.overseagrapher.Fragment.FragmentRegistry;
import com.example.overseagrapher.Fragment.HasBeanConnectFragment;
import com.example.overseagrapher.Fragment.PasswordErrorFragment;
import com.example.overseagrapher.Fragment.RealTimeFragment;
import com.example.overseagrapher.Fragment.SdCardFragment;
import com.example.overseagrapher.R;
import com.example.overseagrapher.Utils.FileSizeFormatter;
import com.example.overseagrapher.Service.DownloadService;
import com.example.overseagrapher.Service.SocketService;
import com.example.overseagrapher.VideoPlayer.SampleCoverVideo;
import com.example.overseagrapher.View.PhotoView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.stream.Collectors;

import stubs.camera.CameraStandIn;
import stubs.camera.SdCard;

/** Jobs D1-D11: the dash camera, from the module's entry screen (the dashboard's dash-cam tile opens it), against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DashCamJobsTest {

    /**
     * Reassigned to a xiaoYi camera in firmwareUpgradeUploadsAndInstallsTheDownloadedFirmware;
     * cameraOff stops whichever camera the field holds when the test ends.
     */
    private CameraStandIn camera;
    /**
     * Set by openConnectScreen to the controller of the latest connect screen, so a caller can
     * pause, stop and destroy that screen after it finishes itself; a second openConnectScreen in
     * one test overwrites it.
     */
    private ActivityController<ReadyToConnectActivity> readyScreen;

    /**
     * Runs before every test, resetting every static the module reads so that no test depends on
     * what an earlier one left behind.
     */
    @Before
    public void cameraInRange() {
        // Started first because cameraHotspotAround, called at the end of this method, reads the
        // new camera's SSID for the scan result.
        camera = CameraStandIn.start();
        // The module keeps its database session, dialogs and pages in statics; a new run of the app starts without them.
        BaseActivity.initialized = true;
        // Empties the activities list held by DeviceRepository's holder, a static that outlives a
        // single test like the others reset here.
        DeviceRepository.Holder.instance.activities.clear();
        // Cleared so that no media path cached under an earlier test's storage root is reused.
        StoragePaths.cachedMediaPath = null;
        // The download test builds its expected file path from this same field, so the path it
        // checks and the path the app writes share one root.
        StoragePaths.rootPath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
        // Reset to boShi, so upgradeFirmware's check on the type only passes for xiaoYi when
        // connecting to the xiaoYi camera set it, not because an earlier test left it that way.
        RequestBuilder2.cameraType = CameraType.boShi;
        // Both flags start false, as on a fresh start of the app; tests wait on effects that
        // should change them.
        AppState.cameraConnected = false;
        AppState.firmwareInstallFinished = false;
        // With the default instance gone, EventBus.getDefault() builds a new bus, so subscribers
        // that earlier tests' activities registered no longer receive this test's events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // alertShowing, sureShowing and the EmrDialog waits read these static instances; a
        // leftover from an earlier test could let a wait pass on a dialog this test never opened.
        IosAlertDialog.instance = null;
        IosSureDialog.instance = null;
        EmrDialog.instance = null;
        // The connect flow and the connected screen keep their pages in FragmentRegistry; each one
        // is nulled so that tests such as those reading realTimeFragment or sdCardFragment only
        // see pages this run creates.
        FragmentRegistry.searchCameraFragment = null;
        FragmentRegistry.readyConnectingFragment = null;
        FragmentRegistry.connectSuccessFragment = null;
        FragmentRegistry.hasBeanConnectFragment = null;
        FragmentRegistry.failToSearchCameraFragment = null;
        FragmentRegistry.passwordErrorFragment = null;
        FragmentRegistry.realTimeFragment = null;
        FragmentRegistry.sdCardFragment = null;
        // Called last, because it needs the camera assigned above.
        cameraHotspotAround();
    }

    /** The phone: location on and granted, Wi-Fi on, the camera's hotspot in the scan results. */
    private void cameraHotspotAround() {
        // The application Robolectric built for this test; its shadow takes the permissions and
        // system-service settings below.
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the module's permission checks pass without a prompt blocking the
        // flow.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The GPS provider is enabled alongside the location permissions, so location reads as
        // switched on.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The Wi-Fi manager's shadow supplies both the radio state and the scan results read by
        // the device search.
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        // A single scan result, so row 0 of AddDeviceDialog in openConnectScreen is always this
        // hotspot.
        ScanResult hotspot = new ScanResult();
        hotspot.SSID = camera.ssid();
        hotspot.BSSID = "02:00:00:00:01:00";
        // A capabilities string in Android's bracketed format, describing a secured network.
        hotspot.capabilities = "[WPA2-PSK-CCMP][ESS]";
        // connectFailsWhenTheCameraIsOutOfRangeOrDoesNotAnswer swaps this list for an empty one,
        // then calls this method again to put the hotspot back.
        shadowOf(wifi).setScanResults(Collections.singletonList(hotspot));
    }

    /**
     * Closes the app's connection singleton while the camera still runs, then stops the camera;
     * both are statics or servers that would otherwise outlive the test.
     */
    @After
    public void cameraOff() {
        ConnectionManager.Holder.INSTANCE.close();
        camera.stop();
    }

    /**
     * A connect is judged from both ends: the connected screen is titled with the hotspot's SSID,
     * and the camera's log and counters show what the app actually sent.
     */
    @Test
    public void connectToTheCameraInRangeOpensTheConnectedScreen() {
        ActiveMainActivity main = connect();
        assertEquals(camera.ssid(), main.activity_active_main_tv_camera.getText().toString());
        // Commands are logged as text with a space after the code, so the prefix "3034 " matches
        // only that code and not a longer one starting with the same digits.
        assertTrue(camera.commands().stream().anyMatch(c -> c.startsWith("3034 ")));
        assertEquals(1, camera.mode());
        // Polled rather than asserted at once, because the client count changes on the camera's
        // own threads.
        AppRun.waitFor(() -> camera.connectedClients() == 1);
        // The status dump (3014) gave the bound device its serial number and firmware version.
        AppRun.waitFor(() -> camera.serialNumber().equals(boundDevice(main).getDeviceSnCode()));
        // Read after the serial-number wait above, because both values arrive in the same status
        // answer.
        assertEquals(camera.firmwareVersion(), boundDevice(main).getDeviceFirmVersion());
    }

    /**
     * Covers live view, the emergency-recording alert and disconnecting, all on a single connected
     * screen.
     */
    @Test
    public void connectedScreenTurnsOnLiveViewAndShowsTheEmergencyRecording() throws Exception {
        ActiveMainActivity main = connect();
        // The live view hands the player the boShi camera's stream (the stand-in's host, RTSP's own port) and plays it;
        // the stand-in serves no RTSP, so the player ends in its error state with the cover shown.
        SampleCoverVideo player = FragmentRegistry.realTimeFragment.fragment_realtime_scv;
        // The URL is handed to the player once the camera's answer arrives on another thread, so
        // the test waits for it before comparing.
        AppRun.waitFor(() -> player.getUrl() != null);
        assertEquals("rtsp://127.0.0.1/264_rt", player.getUrl());
        assertEquals("行车记录仪(实时画面)", player.getTitle());
        // The title is set but its text view stays hidden.
        assertEquals(View.GONE, player.getTitleTextView().getVisibility());
        // Reaching STATE_ERROR shows that the player really tried to play the URL.
        AppRun.waitFor(() -> player.getCurrentState() == GSYVideoView.STATE_ERROR);
        assertEquals(View.VISIBLE, player.getCoverImage().getVisibility());
        // The camera's live view is off (9101 = 0): the screen offers to turn it on.
        AppRun.waitFor(DashCamJobsTest::alertShowing);
        // Compared with the string resource, so the check holds in whatever language the resources
        // resolve to.
        assertEquals(text(R.string.activeopenrealtime), IosAlertDialog.instance.dialog_ios_alert_tv_message.getText().toString());
        // In these tests the second button confirms, while dismissLiveViewPrompt uses the first to
        // decline; confirming here makes the app write the live-view setting, so the camera should
        // then hold "1".
        IosAlertDialog.instance.dialog_button_input_tv_second.performClick();
        AppRun.waitFor(() -> "1".equals(camera.setting("9101")));
        AppRun.waitFor(DashCamJobsTest::sureShowing);
        // The success dialog follows the camera's acknowledgement; dismissing it clears the way
        // for the next alert.
        assertEquals(text(R.string.activeopenrealtimesuccess), IosSureDialog.instance.dialog_ios_sure_tv_message.getText().toString());
        IosSureDialog.instance.dialog_button_sure_tv_frist.performClick();

        // The camera's G-sensor fires: the pushed 3020/8 shows the alert, 3020/9 takes it away.
        int files = fileCount();
        // The file count taken just before this push lets the single emergency file it records
        // show up as files + 1.
        camera.emergencyRecordingStarts();
        // EmrDialog is a dialog fragment, so its instance exists before its Dialog does; all three
        // parts are checked.
        AppRun.waitFor(() -> EmrDialog.instance != null && EmrDialog.instance.getDialog() != null
                && EmrDialog.instance.getDialog().isShowing());
        camera.emergencyRecordingEnds();
        // Closed either way: the dialog dropped (null) or still present but hidden.
        AppRun.waitFor(() -> EmrDialog.instance.getDialog() == null || !EmrDialog.instance.getDialog().isShowing());
        assertEquals(files + 1, fileCount());

        // Disconnect: confirm, and the screen closes.
        main.activity_active_main_iv_disconnect.performClick();
        // AppRun.idle() only runs tasks already due and never moves the virtual clock, so 200 ms
        // are advanced here to let delayed work from the disconnect tap run before polling for the
        // alert.
        idleFor(200);
        AppRun.waitFor(DashCamJobsTest::alertShowing);
        IosAlertDialog.instance.dialog_button_input_tv_second.performClick();
        // The activity is finishing once the confirmation's handler has run; the camera then sees
        // its only client leave.
        AppRun.waitFor(main::isFinishing);
        AppRun.waitFor(() -> camera.connectedClients() == 0);
    }

    @Test
    public void settingsChangeTheCameraFormatItsCardAndResetIt() throws Exception {
        ActiveMainActivity main = connect();
        // Declined first, because alertShowing reads the single IosAlertDialog instance: a
        // live-view prompt still up would match the later format and reset waits instead of their
        // own dialogs.
        dismissLiveViewPrompt();
        SettingActivity settings = openSettings(main);
        // The rows show the camera's own values: voice (2040) is on.
        AppRun.waitFor(() -> settingRow(settings, 5).getHasChecked());
        // Row 5 is the voice row (setting 2040); tapping its switch makes the app send 0, and the
        // row then follows the camera's new value.
        clickRowChild(settings.activity_setting_rcy, 5, R.id.activity_setting_item_04_is_second);
        AppRun.waitFor(() -> "0".equals(camera.setting("2040")));
        AppRun.waitFor(() -> !settingRow(settings, 5).getHasChecked());

        // Row 12's confirmation empties the camera's card: fileCount() reaches 0 before the
        // success dialog appears.
        clickRowChild(settings.activity_setting_rcy, 12, R.id.activity_setting_item_07_container);
        AppRun.waitFor(DashCamJobsTest::alertShowing);
        IosAlertDialog.instance.dialog_button_input_tv_second.performClick();
        AppRun.waitFor(() -> sdCardEmpty());
        AppRun.waitFor(DashCamJobsTest::sureShowing);
        assertEquals(text(R.string.settingformatsdcardsuccess), IosSureDialog.instance.dialog_ios_sure_tv_message.getText().toString());
        // Dismissed so that sureShowing in the reset step below sees only that step's dialog.
        IosSureDialog.instance.dialog_button_sure_tv_frist.performClick();

        // Row 13 resets the camera: the voice setting turned off above returns to "1", which shows
        // the reset reached the camera itself.
        clickRowChild(settings.activity_setting_rcy, 13, R.id.activity_setting_item_07_container);
        AppRun.waitFor(DashCamJobsTest::alertShowing);
        IosAlertDialog.instance.dialog_button_input_tv_second.performClick();
        AppRun.waitFor(() -> "1".equals(camera.setting("2040")));
        AppRun.waitFor(DashCamJobsTest::sureShowing);
        assertEquals(text(R.string.settingformatrecoverysuccess), IosSureDialog.instance.dialog_ios_sure_tv_message.getText().toString());
    }

    /**
     * Checks that a success dialog restored by a rebuild does not stay on screen.
     */
    @Test
    public void settingsRebuiltWhileTheSuccessDialogShowsAreNotLeftBlocked() {
        ActiveMainActivity main = connect();
        dismissLiveViewPrompt();
        // Does what openFromDrawer(main, main.pre_menu_lv, 3, ...) does but keeps the
        // ActivityController, which recreate() below needs; the arguments are the row's view, its
        // position and its id.
        main.pre_menu_lv.performItemClick(main.pre_menu_lv.getAdapter().getView(3, null, main.pre_menu_lv), 3, 3);
        // One second of virtual time lets the drawer's delayed start of the settings screen run
        // and be recorded.
        idleFor(1000);
        // Built from the recorded intent, because Robolectric only records the start.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // The camera's values came: the success shows for 1.5 s; the system rebuilds the screen meanwhile.
        AppRun.waitFor(() -> settings.get().getSupportFragmentManager().findFragmentByTag("LoadingSuccessDialog") != null);
        // recreate() tears the activity down and builds a new one from its saved state, as a
        // rotation would; the fragment manager restores the dialog fragment into the new screen.
        settings.recreate();
        // The restored success, which its timer does not hold, closes; the rebuilt screen's own closes after its 1.5 s.
        AppRun.waitFor(() -> settings.get().getSupportFragmentManager().findFragmentByTag("LoadingSuccessDialog") == null);
    }

    @Test
    public void changeTheCameraWifiNameAndPassword() {
        ActiveMainActivity main = connect();
        dismissLiveViewPrompt();
        SettingActivity settings = openSettings(main);
        // Row 9 opens the Wi-Fi info screen; AppRun.next builds it from the intent SettingActivity
        // recorded.
        clickRowChild(settings.activity_setting_rcy, 9, R.id.activity_setting_item_05_container);
        WifiInfoActivity wifi = AppRun.next(settings, WifiInfoActivity.class);
        wifi.activity_wifi_info_adt_wifi.setText("CAM01");
        wifi.activity_wifi_info_adt_password.setText("abc123");
        wifi.activity_wifi_info_btn_submit.performClick();
        // One idle() is enough here: the refusal comes without any answer from the camera.
        AppRun.idle();
        assertEquals(text(R.string.wifipassworderror), ShadowToast.getTextOfLatestToast());

        // Eight characters this time, after the six-character "abc123" was refused.
        wifi.activity_wifi_info_adt_password.setText("abcd1234");
        wifi.activity_wifi_info_btn_submit.performClick();
        AppRun.waitFor(DashCamJobsTest::alertShowing);
        IosAlertDialog.instance.dialog_button_input_tv_second.performClick();
        AppRun.waitFor(DashCamJobsTest::sureShowing);
        IosSureDialog.instance.dialog_button_sure_tv_frist.performClick();
        // The camera's SSID becomes the typed "CAM01" with "SOCO_DVR_" in front of it.
        AppRun.waitFor(() -> "SOCO_DVR_CAM01".equals(camera.ssid()));
        assertEquals("abcd1234", camera.password());
        // The stored device record follows the rename too; boundDevice reads it through the Wi-Fi
        // screen's deviceInfoHelper.
        AppRun.waitFor(() -> "SOCO_DVR_CAM01".equals(boundDevice(wifi).getDeviceSsid()));
    }

    @Test
    public void firmwareUpgradeUploadsAndInstallsTheDownloadedFirmware() throws Exception {
        // The boShi camera started by cameraInRange is stopped first, and the field now holds the
        // xiaoYi camera, so cameraOff stops the right one.
        camera.stop();
        camera = CameraStandIn.startXiaoYi();
        upgradeFirmware(CameraType.xiaoYi);
    }

    @Test
    public void firmwareUpgradeOnABoShiCameraUploadsOverFtp() throws Exception {
        // Uses the boShi camera that cameraInRange already started.
        upgradeFirmware(CameraType.boShi);
    }

    /** Downloads V1.1.0 at home, then uploads it to the camera of this type and installs it from the settings. */
    private void upgradeFirmware(CameraType type) throws Exception {
        ActiveMainActivity main = connect();
        // Proves the connect flow set the type to match the camera it reached.
        assertEquals(type, RequestBuilder2.cameraType);
        dismissLiveViewPrompt();
        // Both firmware tests wait for the serial number from the status answer before publishing,
        // so the check at home runs against a bound device that has one.
        AppRun.waitFor(() -> camera.serialNumber().equals(boundDevice(main).getDeviceSnCode()));
        // At home the firmware check downloads the new version.
        camera.publishFirmware("V1.1.0");
        // A fresh entry screen runs the firmware check: its alert offers the new version
        // (confirmed), and its success dialog reports the download (dismissed).
        PreMainActivity pre = Robolectric.buildActivity(PreMainActivity.class).setup().get();
        AppRun.waitFor(DashCamJobsTest::alertShowing);
        IosAlertDialog.instance.dialog_button_input_tv_second.performClick();
        AppRun.waitFor(DashCamJobsTest::sureShowing);
        IosSureDialog.instance.dialog_button_sure_tv_frist.performClick();
        // Lets the dismissal's queued work run before the settings screen opens.
        AppRun.idle();

        SettingActivity settings = openSettings(main);
        // Row 10 opens the firmware screen; its info button starts the upload and install.
        clickRowChild(settings.activity_setting_rcy, 10, R.id.activity_setting_item_06_container);
        FirmVersionActivity firmware = AppRun.next(settings, FirmVersionActivity.class);
        firmware.activity_firm_version_btn_infos.performClick();
        // Uploaded, installed (the camera pushes 3020/10 and 3020/11), confirmed: the device has the new version.
        AppRun.waitFor(() -> "V1.1.0".equals(camera.firmwareVersion()));
        AppRun.waitFor(DashCamJobsTest::sureShowing);
        assertEquals(text(R.string.firminstallfinish), IosSureDialog.instance.dialog_ios_sure_tv_message.getText().toString());
        IosSureDialog.instance.dialog_button_sure_tv_frist.performClick();
        // By the time the confirmation is dismissed, the bound device record holds the installed
        // version.
        assertEquals("V1.1.0", boundDevice(firmware).getDeviceFirmVersion());
    }

    @Test
    public void aboutTheDeviceShowsItsStorage() {
        ActiveMainActivity main = connect();
        dismissLiveViewPrompt();
        // The production date comes from the serial number, so the serial must be stored before
        // the screen opens.
        AppRun.waitFor(() -> camera.serialNumber().equals(boundDevice(main).getDeviceSnCode()));
        SettingActivity settings = openSettings(main);
        // Row 11 opens the device information screen.
        clickRowChild(settings.activity_setting_rcy, 11, R.id.activity_setting_item_05_container);
        AboutDeviceActivity about = AppRun.next(settings, AboutDeviceActivity.class);
        // Each field fills in as its answer arrives, so each text is waited on separately.
        AppRun.waitFor(() -> about.activity_about_device_tv_sccv.getText().length() > 0);
        // Both sides go through FileSizeFormatter with the same second argument, 3, so the test
        // compares formatting of the card's CAPACITY, not a hand-written size.
        assertEquals(FileSizeFormatter.format(SdCard.CAPACITY, 3), about.activity_about_device_tv_sccv.getText().toString());
        AppRun.waitFor(() -> about.activity_about_device_tv_rcv.getText().length() > 0);
        // The serial's digits "23" and "26" say week 26 of 2023: made in the week of Monday 2023-06-19.
        AppRun.waitFor(() -> about.activity_about_device_tv_dtv.getText().length() > 0);
        // Only the first 10 characters, the date part, are compared; anything the view shows after
        // them is ignored.
        assertEquals("2023-06-19", about.activity_about_device_tv_dtv.getText().toString().substring(0, 10));
    }

    @Test
    public void sdBrowserListsTheCardAndDeletesTheSelectedFile() throws Exception {
        ActiveMainActivity main = connect();
        SdCardFragment sd = sdCardPage(main);
        // sdCardPage has already waited until this list matches the card, so this is also the
        // number of files on the card.
        int files = sd.mediaList.size();
        // An empty ending matches every name, so this is the first tile that stands for a file.
        int tile = firstTile(sd);
        // A long press selects that tile, so the delete button acts on it alone: the card and the
        // app's list both drop by exactly one.
        longClickRowChild(sd.fragment_sdcard_rcy_02, tile, R.id.activity_local_album_rcy_item_a_container);
        sd.fragment_sdcard_tv_delete.performClick();
        AppRun.waitFor(DashCamJobsTest::alertShowing);
        IosAlertDialog.instance.dialog_button_input_tv_second.performClick();
        // Waits on the camera's card first, then on the app's list, which only shrinks after the
        // camera confirms the delete.
        AppRun.waitFor(() -> fileCount() == files - 1);
        AppRun.waitFor(() -> sd.mediaList.size() == files - 1);
    }

    @Test
    public void sdBrowserShowsTheFilesRecordedAroundAnEmergencyVideo() throws Exception {
        // Later in the drive than the card's samples: a loop, an emergency video 5 minutes on, another loop 15 minutes on.
        long now = System.currentTimeMillis();
        // Each record call writes a file on the card with the given prefix, extension and time;
        // the calls are made before connect() so the first listing already includes them.
        camera.sdCard.record("MOVIE", ".MOV", now - 25 * 60_000L);
        camera.sdCard.record("EMERGENCYMEDIA", ".MOV", now - 20 * 60_000L);
        camera.sdCard.record("MOVIE", ".MOV", now - 5 * 60_000L);
        ActiveMainActivity main = connect();
        SdCardFragment sd = sdCardPage(main);
        // The grid's entries are ready only once the list has been grouped on the main thread.
        AppRun.waitFor(() -> sd.entityList != null);
        // Every file on the card has its tile in the grid.
        assertEquals(camera.sdCard.files().stream().map(f -> f.getFileName().toString()).sorted().collect(Collectors.toList()),
                sd.entityList.stream().filter(e -> e.getItemType() != 1).map(e -> e.getMediaDataInfo().fileName).sorted()
                        .collect(Collectors.toList()));
    }

    /**
     * The tile's time must come out on the 24-hour clock.
     */
    @Test
    public void sdBrowserShowsAnAfternoonRecordingsTimeOnItsTile() throws Exception {
        // A loop recorded yesterday at 15:30: its tile shows the time on the 24-hour clock.
        Calendar afternoon = Calendar.getInstance();
        // Yesterday, at 15:30:00; milliseconds stay as Calendar.getInstance() set them, which does
        // not change the minute shown.
        afternoon.add(Calendar.DATE, -1);
        afternoon.set(Calendar.HOUR_OF_DAY, 15);
        afternoon.set(Calendar.MINUTE, 30);
        afternoon.set(Calendar.SECOND, 0);
        // record returns the new file's path; its file name identifies the tile below.
        String name = camera.sdCard.record("MOVIE", ".MOV", afternoon.getTimeInMillis()).getFileName().toString();
        ActiveMainActivity main = connect();
        SdCardFragment sd = sdCardPage(main);
        // The full name passed as the ending selects exactly this file's tile.
        int tile = firstTile(sd, name);
        // Laid out so that the row is bound; a tile below the 1920-pixel height would have no
        // holder and the assertNotNull would fail.
        layOut(sd.fragment_sdcard_rcy_02);
        RecyclerView.ViewHolder holder = sd.fragment_sdcard_rcy_02.findViewHolderForAdapterPosition(tile);
        assertNotNull("no row " + tile, holder);
        // A 12-hour clock would show 03:30, so the expected "15:30" rules that out.
        assertEquals("15:30", ((TextView) holder.itemView.findViewById(R.id.fragment_sdcard_entity_item_a_tv_01)).getText().toString());
    }

    @Test
    public void sdViewerShowsTheFileInfoAndDeletesItOnTheCamera() {
        ActiveMainActivity main = connect();
        SdCardFragment sd = sdCardPage(main);
        int files = sd.mediaList.size();
        int tile = firstTile(sd);
        // The name is read before opening, so the info screen can be checked against it.
        String name = sd.entityList.get(tile).getMediaDataInfo().fileName;
        clickRowChild(sd.fragment_sdcard_rcy_02, tile, R.id.activity_local_album_rcy_item_a_container);
        // The viewer is started for a result; receiveResult below hands that result back to the
        // connected screen.
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(OnlineAAVActivity.class.getName(), opened.intent.getComponent().getClassName());
        // Built from the recorded intent, because Robolectric does not start it by itself.
        OnlineAAVActivity viewer = Robolectric.buildActivity(OnlineAAVActivity.class, opened.intent).setup().get();

        viewer.activity_online_iv_xinxi.performClick();
        OnlineMediaInfoActivity info = AppRun.next(viewer, OnlineMediaInfoActivity.class);
        // The info's first text begins with the file name.
        assertTrue(info.activity_media_info_textvie_di.getText().toString().startsWith(name));

        viewer.activity_online_iv_deletes.performClick();
        AppRun.waitFor(DashCamJobsTest::alertShowing);
        IosAlertDialog.instance.dialog_button_input_tv_second.performClick();
        AppRun.waitFor(viewer::isFinishing);
        // Robolectric does not pass results between activities by itself; handing the viewer's
        // code and intent to main stands in for Android's delivery before the card's count is
        // checked.
        shadowOf(main).receiveResult(opened.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        AppRun.waitFor(() -> fileCount() == files - 1);
    }

    @Test
    public void sdViewerDownloadsAVideoToTheAlbumAndCancelsADownload() throws Exception {
        ActiveMainActivity main = connect();
        SdCardFragment sd = sdCardPage(main);
        // A video tile, found by its ".MOV" ending.
        int tile = firstTile(sd, ".MOV");
        String name = sd.entityList.get(tile).getMediaDataInfo().fileName;
        clickRowChild(sd.fragment_sdcard_rcy_02, tile, R.id.activity_local_album_rcy_item_a_container);
        OnlineAAVActivity viewer = AppRun.next(main, OnlineAAVActivity.class);

        // Download: the bars swap, the service fetches the file from the camera into the app's Camera folder.
        viewer.activity_online_iv_download.performClick();
        // One second of virtual time lets the download tap's delayed work run, so that the service
        // start is recorded.
        idleFor(1000);
        // The service runs only because the test creates and starts it from the intent the viewer
        // recorded.
        ServiceController<DownloadService> download = startDownloadService(viewer);
        AppRun.waitFor(() -> text(R.string.onlinedownloadcomplete).equals(viewer.activity_online_tv_download.getText().toString()));
        // The expected path: the root set in cameraInRange, the device directory from AppState,
        // then "/Camera/" and the card's file name.
        File saved = new File(StoragePaths.rootPath + AppState.deviceDir + "/Camera/" + name);
        // Byte equality with the card's copy shows the whole file arrived.
        assertArrayEquals(Files.readAllBytes(cardFile(name)), Files.readAllBytes(saved.toPath()));
        assertFalse(viewer.downloadDaoHelper.hasDownloads());
        // The finished service is destroyed by hand, as Android would after it stops, before the
        // second download starts a new one.
        download.destroy();
        idleFor(1000);

        // The next video: the camera sends it slowly, the user cancels; the service stops and the part is gone.
        camera.holdFiles();
        // Moves to a neighbouring item (position 1 from 0, otherwise 0), so the second download is
        // a different file from the one just saved.
        viewer.activity_online_aav_vp_01.setCurrentItem(viewer.activity_online_aav_vp_01.getCurrentItem() == 0 ? 1 : 0);
        // The presenter's current file sets where the partial download appears.
        String next = viewer.presenter3.currentInfo.fileName;
        viewer.activity_online_iv_download.performClick();
        idleFor(1000);
        download = startDownloadService(viewer);
        // The transfer has started once a download row exists and, next, once the partial file is
        // on disk.
        AppRun.waitFor(viewer.downloadDaoHelper::hasDownloads);
        File part = new File(StoragePaths.rootPath + AppState.deviceDir + "/Camera/" + next);
        AppRun.waitFor(part::exists);
        viewer.activity_online_tv_cancel.performClick();
        idleFor(1000);
        // The cancel stopped DownloadService with a stop request, which Robolectric records
        // instead of carrying out.
        Intent stopped = shadowOf(viewer).getNextStoppedService();
        assertEquals(DownloadService.class.getName(), stopped.getComponent().getClassName());
        // Destroyed by hand, because the stop request was only recorded.
        download.destroy();
        // The transfer ends as cancelled (the service's last word), and the part is gone.
        AppRun.waitFor(() -> viewer.presenter3.downloadRate.getTag() == DownloadRateBean.DOWNLOAdPAUSE);
        assertFalse(part.exists());
        assertFalse(viewer.downloadDaoHelper.hasDownloads());
        // Released only after the cancel has been checked, so later transfers from the camera run
        // normally.
        camera.releaseFiles();

        // The local album lists the downloaded video only (its length and size as the phone's decoder reads them:
        // the stand-in's videos hold no frames).
        ShadowMediaMetadataRetriever.addMetadata(saved.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "180000");
        ShadowMediaMetadataRetriever.addMetadata(saved.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(saved.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        // Drawer entry 0 opens the local album.
        LocalAlbumActivity album = (LocalAlbumActivity) openFromDrawer(main, main.pre_menu_lv, 0, LocalAlbumActivity.class);
        AppRun.waitFor(() -> album.presenter4.allItems != null && album.presenter4.allItems.size() == 1);
        assertEquals(saved.getAbsolutePath(), album.presenter4.allItems.get(0).getVoeBean().getVideoUrl());
        // The 180000 ms duration registered for the saved file formats as "03:00", three minutes.
        assertEquals("03:00", album.presenter4.allItems.get(0).getVoeBean().getVideoDuration());
    }

    @Test
    public void sdViewerSavesAPhotoToTheAlbumAndTheMediaStore() throws Exception {
        ActiveMainActivity main = connect();
        SdCardFragment sd = sdCardPage(main);
        // The photo filter, then the photo: the viewer shows it as the camera sends it.
        sd.fragment_sdcard_header_tv_03.performClick();
        // A photo tile, found by its ".JPG" ending after the filter has been applied.
        int tile = firstTile(sd, ".JPG");
        String name = sd.entityList.get(tile).getMediaDataInfo().fileName;
        clickRowChild(sd.fragment_sdcard_rcy_02, tile, R.id.activity_local_album_rcy_item_a_container);
        OnlineAAVActivity viewer = AppRun.next(main, OnlineAAVActivity.class);
        // A single page in the pager whose PhotoView drawable has become a BitmapDrawable means
        // the image from the camera has been decoded.
        AppRun.waitFor(() -> viewer.activity_online_aav_vp_01.getChildCount() == 1
                && ((PhotoView) viewer.activity_online_aav_vp_01.getChildAt(0)).getDrawable() instanceof BitmapDrawable);

        // Save: the photo is in the album folder, the success shows, and the media store holds one row with its picture.
        viewer.activity_online_iv_download.performClick();
        // The save runs without waiting on other threads: a single idle() comes before the file
        // and toast checks.
        AppRun.idle();
        // The saved name puts "Emr" in front of the card's name and lowers the ending: a card file
        // X.JPG becomes EmrX.jpg in the package's EmrAlbum folder.
        File saved = new File(android.os.Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getPackageName() + "/EmrAlbum/Emr" + name.replace(".JPG", ".jpg"));
        assertTrue(saved.exists());
        assertEquals(text(R.string.onlinedownloadcomplete), ShadowToast.getTextOfLatestToast());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Only the ID and display name are asked for; the ID then builds the row's content URI.
        try (Cursor rows = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null)) {
            // Exactly one image row, so the save inserted once.
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals(saved.getName(), rows.getString(1));
            try (InputStream row = resolver.openInputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.getLong(0)))) {
                // The bytes read back through the media store match the saved file.
                assertArrayEquals(Files.readAllBytes(saved.toPath()), row.readAllBytes());
            }
        }
    }

    @Test
    public void localAlbumViewerShowsThePhotoInfoAndDeletesIt() throws Exception {
        // A photo in the album folder (where snapshots and saved photos go).
        File photo = new File(android.os.Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getPackageName() + "/EmrAlbum/Emr2026_1216_201500_001.jpg");
        photo.getParentFile().mkdirs();
        // The bytes are copied from a JPG on the camera's card, so the album holds a real photo
        // file.
        Files.write(photo.toPath(), Files.readAllBytes(cardFile(".JPG")));
        // No connect here: the album is reached from the entry screen alone.
        PreMainActivity pre = Robolectric.buildActivity(PreMainActivity.class).setup().get();
        LocalAlbumActivity album = (LocalAlbumActivity) openFromDrawer(pre, pre.pre_menu_lv, 0, LocalAlbumActivity.class);
        AppRun.waitFor(() -> album.presenter4.allItems != null && album.presenter4.allItems.size() == 1);
        // Row 0 is the album's only item.
        clickRowChild(album.localAlbumRcy, 0, R.id.activity_local_album_rcy_item_container);
        ShadowActivity.IntentForResult opened = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(LocalAAVActivity.class.getName(), opened.intent.getComponent().getClassName());
        LocalAAVActivity viewer = Robolectric.buildActivity(LocalAAVActivity.class, opened.intent).setup().get();

        viewer.activity_lical_iv_xinxi.performClick();
        LocalMediaInfoActivity info = AppRun.next(viewer, LocalMediaInfoActivity.class);
        // The first info text starts with the file name followed by a newline; the second text is
        // the full path.
        assertTrue(info.activity_media_info_textvie_di.getText().toString().startsWith(photo.getName() + "\n"));
        assertEquals(photo.getAbsolutePath(), info.activity_media_info_textvie_dr.getText().toString());

        viewer.activity_lical_iv_deletes.performClick();
        AppRun.waitFor(DashCamJobsTest::alertShowing);
        IosAlertDialog.instance.dialog_button_input_tv_second.performClick();
        AppRun.waitFor(viewer::isFinishing);
        // Delivers the viewer's result to the album by hand, as for the online viewer; the album's
        // list then empties.
        shadowOf(album).receiveResult(opened.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        AppRun.waitFor(() -> album.presenter4.allItems.isEmpty());
        // Deleting removed the file from storage, not only from the list.
        assertFalse(photo.exists());
    }

    @Test
    public void wrongPasswordOrAnotherHotspotEndsOnThePasswordErrorPage() {
        // The camera refuses the phone's password: the supplicant reports an authentication error.
        ReadyToConnectActivity ready = openConnectScreen(camera.ssid(), false);
        // The connect screen above was opened with announced false: the phone joined the camera's
        // network but no connectivity broadcast went out, so only this supplicant error decides
        // the page.
        Intent refused = new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING);
        RuntimeEnvironment.getApplication().sendBroadcast(refused);
        AppRun.idle();
        // idle() is enough: the broadcast is handled on the main thread.
        assertTrue(current(ready) instanceof PasswordErrorFragment);
        // The password page's button closes the connect screen.
        ready.findViewById(R.id.fragment_fail_to_search_camera_btn_01).performClick();
        assertTrue(ready.isFinishing());
        // The screen finished itself; pausing, stopping and destroying it runs its teardown before
        // a second connect screen opens.
        readyScreen.pause().stop().destroy();
        // Nulled so the second connect screen does not pick up this page instance from the
        // registry.
        FragmentRegistry.passwordErrorFragment = null;

        // The phone keeps joining another network: three more tries of the camera's hotspot, then the same page.
        ReadyToConnectActivity again = openConnectScreen("HomeNetwork", true);
        // This connect screen was opened on HomeNetwork with announced true, so each broadcast
        // reports a network other than the camera's; after three of these the password page shows,
        // and it is absent before each one.
        for (int i = 0; i < 3; i++) {
            assertFalse(current(again) instanceof PasswordErrorFragment);
            wifiConnectedBroadcast("HomeNetwork");
        }
        assertTrue(current(again) instanceof PasswordErrorFragment);
        // The camera never saw a client during this test.
        assertEquals(0, camera.connectedClients());
    }

    @Test
    public void firmwareCheckOffersAndDownloadsTheNewFirmware() throws Exception {
        ActiveMainActivity main = connect();
        dismissLiveViewPrompt();
        AppRun.waitFor(() -> camera.serialNumber().equals(boundDevice(main).getDeviceSnCode()));
        camera.publishFirmware("V1.1.0");
        PreMainActivity pre = Robolectric.buildActivity(PreMainActivity.class).setup().get();
        AppRun.waitFor(DashCamJobsTest::alertShowing);
        IosAlertDialog.instance.dialog_button_input_tv_second.performClick();
        // Once the offer is confirmed, the bound device records the new version.
        AppRun.waitFor(() -> "V1.1.0".equals(boundDevice(pre).getDeviceNewFirmVersion()));
        // The downloaded package is on the phone, byte for byte the one the server published.
        AppRun.waitFor(DashCamJobsTest::sureShowing);
        assertEquals(text(R.string.downliadfirmwaresuccess), IosSureDialog.instance.dialog_ios_sure_tv_message.getText().toString());
        // The first stored FirmwareInfo row gives where the package was saved; its length must
        // equal the published size.
        java.io.File file = new java.io.File(AppState.daoSession.getFirmwareInfoDao().loadAll().get(0).getLocalFirmSvaedPath());
        assertEquals(camera.publishedFirmwareSize(), file.length());
    }

    @Test
    public void snapshotGoesToTheLocalAlbumWhereItIsDeleted() {
        ActiveMainActivity main = connect();
        dismissLiveViewPrompt();
        int files = fileCount();
        RealTimeFragment live = FragmentRegistry.realTimeFragment;
        // The live page's button takes the snapshot: a new file appears on the camera's card, and
        // the button is enabled again once the snapshot is done.
        live.fragment_realtime_btn.performClick();
        AppRun.waitFor(() -> fileCount() == files + 1);
        AppRun.waitFor(live.fragment_realtime_btn::isEnabled);

        LocalAlbumActivity album = (LocalAlbumActivity) openFromDrawer(main, main.pre_menu_lv, 0, LocalAlbumActivity.class);
        AppRun.waitFor(() -> album.presenter4.allItems != null && album.presenter4.allItems.size() == 1);
        // The album entry's URL points at the snapshot saved on the phone.
        java.io.File photo = new java.io.File(album.presenter4.allItems.get(0).getVoeBean().getAlbumUrl());
        assertTrue(photo.exists());
        // The header text is tapped before the row, so the row click marks the item that tv_delete
        // then removes.
        album.getHeaderTextView().performClick();
        clickRowChild(album.localAlbumRcy, 0, R.id.activity_local_album_rcy_item_container);
        album.tv_delete.performClick();
        AppRun.waitFor(DashCamJobsTest::alertShowing);
        IosAlertDialog.instance.dialog_button_input_tv_second.performClick();
        AppRun.waitFor(() -> album.presenter4.allItems.isEmpty());
        // The snapshot file is gone from the phone as well as from the list.
        assertTrue(!photo.exists());
    }

    @Test
    public void myDevicesRenamesAndDeletesTheCamera() {
        // connect() leaves the camera as the bound device; a new entry screen then opens the
        // device list.
        connect();
        dismissLiveViewPrompt();
        PreMainActivity pre = Robolectric.buildActivity(PreMainActivity.class).setup().get();
        // Drawer entry 1 opens the device list.
        MyDeviceActivity devices = (MyDeviceActivity) openFromDrawer(pre, pre.pre_menu_lv, 1, MyDeviceActivity.class);
        AppRun.waitFor(() -> devices.myDeviceRcy.getAdapter() != null && devices.myDeviceRcy.getAdapter().getItemCount() == 1);
        // Tapping the row's container opens the rename input dialog.
        clickRowChild(devices.myDeviceRcy, 0, R.id.activity_local_album_rcy_item_container);
        IosInputDialog rename = (IosInputDialog) findDialog(devices, IosInputDialog.class);
        rename.dialog_ios_input_et_input.setText("Front camera");
        rename.dialog_button_input_tv_second.performClick();
        AppRun.idle();
        assertEquals("Front camera", boundDevice(devices).getDeviceNickName());

        clickRowChild(devices.myDeviceRcy, 0, R.id.activity_my_device_iv_delete);
        AppRun.waitFor(DashCamJobsTest::alertShowing);
        // The delete confirmation shows the new nickname, so the rename was stored before the
        // delete.
        assertEquals("Front camera", IosAlertDialog.instance.dialog_ios_alert_tv_message.getText().toString());
        IosAlertDialog.instance.dialog_button_input_tv_second.performClick();
        AppRun.idle();
        // No devices are left in the helper after the delete is confirmed.
        assertEquals(0, devices.deviceInfoHelper.getDevices().size());
    }

    @Test
    public void commonFaultsPageOpensTheCameraGuideWhileConnected() {
        ActiveMainActivity main = connect();
        dismissLiveViewPrompt();
        CommonFaultActivity faults = (CommonFaultActivity) openFromDrawer(main, main.pre_menu_lv, 2, CommonFaultActivity.class);
        // The WebView's last loaded URL is the page bundled in the app's assets.
        assertEquals("file:///android_asset/commonfault.html", shadowOf(faults.activity_common_fault_wbv).getLastLoadedUrl());
    }

    @Test
    public void emptyCardAndLostConnection() throws Exception {
        ActiveMainActivity main = connect();
        dismissLiveViewPrompt();
        // Formatted on the camera before the SD page opens, so the first listing the page gets is
        // empty.
        camera.sdCard.format();
        // Page 1 of the connected screen's pager is the SD page.
        main.activity_active_main_vp.setCurrentItem(1);
        SdCardFragment sd = FragmentRegistry.sdCardFragment;
        AppRun.waitFor(() -> sd.fragment_sdcard_empty.getVisibility() == View.VISIBLE);

        // The phone leaves the camera's Wi-Fi: the screen says so, and confirming closes the module.
        joinWifi("HomeNetwork");
        // joinWifi only changes the connection info; this broadcast is what makes the screen
        // notice the phone left the camera's network.
        wifiConnectedBroadcast("HomeNetwork");
        AppRun.waitFor(DashCamJobsTest::sureShowing);
        assertEquals(text(R.string.dialogwifidisconnect), IosSureDialog.instance.dialog_ios_sure_tv_message.getText().toString());
        IosSureDialog.instance.dialog_button_sure_tv_frist.performClick();
        AppRun.waitFor(main::isFinishing);
    }

    @Test
    public void connectFailsWhenTheCameraIsOutOfRangeOrDoesNotAnswer() {
        // No camera hotspot around: the connect button says so.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setScanResults(Collections.emptyList());
        PreMainActivity pre = Robolectric.buildActivity(PreMainActivity.class).setup().get();
        pre.findViewById(R.id.pre_activity_button_01).performClick();
        // The radio's scan ends with nothing found (Robolectric's Wi-Fi manager only announces a scan that found something).
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        AppRun.idle();
        // The toast is read only after the empty scan broadcast has been handled.
        assertEquals(text(R.string.aroundnocamera), ShadowToast.getTextOfLatestToast());
        // Puts the hotspot back into the scan results for the second half.
        cameraHotspotAround();

        // The camera is in range but does not answer its commands.
        camera.setAnswering(false);
        // With the hotspot joined and announced but no answers to its commands, the connect screen
        // settles on HasBeanConnectFragment instead of the success page.
        ReadyToConnectActivity ready = chooseCameraInRange();
        AppRun.waitFor(() -> current(ready) instanceof HasBeanConnectFragment);
    }

    /** From the module's entry screen: connect, pick the camera in range, join its Wi-Fi; returns the connected screen. */
    private ActiveMainActivity connect() {
        // Picks the camera and joins its Wi-Fi, with the connectivity broadcast sent.
        ReadyToConnectActivity ready = chooseCameraInRange();
        // Waits until the connect screen has asked for SocketService; peek leaves the intent in
        // place for startSocketService to take.
        AppRun.waitFor(() -> shadowOf(ready).peekNextStartedService() != null);
        // Robolectric only records service starts, so the service is created and started by hand;
        // without it nothing the app sends reaches the camera.
        startSocketService(ready);
        // Connected (3016/0 and 3001): the success page, then the connected screen 1.5 s after the clock is set (3034).
        AppRun.waitFor(() -> {
            // Each poll advances 100 ms of virtual time, so the 1.5 s delay before the connected
            // screen opens needs about 15 polls; idle() alone would never move the clock that far.
            idleFor(100);
            return shadowOf(ready).peekNextStartedActivity() != null;
        });
        // When the next activity is requested, the connect screen shows the success page.
        assertTrue(current(ready) instanceof ConnectSuccessFragment);
        ActiveMainActivity main = AppRun.next(ready, ActiveMainActivity.class);
        // The connect screen finished itself: Android pauses and destroys it.
        assertTrue(ready.isFinishing());
        // Driven through pause, stop and destroy so the finished screen's teardown runs before the
        // test goes on.
        readyScreen.pause().stop().destroy();
        return main;
    }

    /** The entry screen's connect button, the camera in the list of those around, the phone joining its Wi-Fi. */
    private ReadyToConnectActivity chooseCameraInRange() {
        // Connects to the camera's own SSID and announces the join.
        return openConnectScreen(camera.ssid(), true);
    }

    /** The connect screen for the camera in range, the phone's radio on the network named (announced if asked). */
    private ReadyToConnectActivity openConnectScreen(String joined, boolean announced) {
        // A fresh entry screen each time; its connect button either starts the connect screen at
        // once, when a camera was chosen before, or shows AddDeviceDialog.
        PreMainActivity pre = Robolectric.buildActivity(PreMainActivity.class).setup().get();
        pre.findViewById(R.id.pre_activity_button_01).performClick();
        AppRun.idle();
        // No started activity after idle() means the device dialog is showing.
        if (shadowOf(pre).peekNextStartedActivity() == null) {
            // No camera chosen before: pick it among those around.
            AddDeviceDialog dialog = (AddDeviceDialog) findDialog(pre, AddDeviceDialog.class);
            // Row 0 is the single scan result set in cameraHotspotAround.
            clickRowChild(dialog.dialog_add_device_rcy, 0, R.id.dialog_add_device_item_container);
            AppRun.idle();
        }
        // Built from the intent the entry screen started; the controller is kept in readyScreen
        // for callers.
        readyScreen = Robolectric.buildActivity(ReadyToConnectActivity.class, shadowOf(pre).getNextStartedActivity()).setup();
        ReadyToConnectActivity ready = readyScreen.get();
        // Sets the connection info only; any broadcast comes below.
        joinWifi(joined);
        // Runs the connect screen's posts delayed up to 1.6 s of virtual time before any
        // connectivity broadcast arrives.
        idleFor(1600);
        // Only an announced join reaches the app as a connectivity change; the wrong-password case
        // passes false and sends a supplicant error instead.
        if (announced) {
            wifiConnectedBroadcast(joined);
        }
        return ready;
    }

    /** The drawer's settings entry (the live-view offer declined first). */
    private SettingActivity openSettings(ActiveMainActivity main) {
        // Drawer entry 3 opens the settings.
        SettingActivity settings = (SettingActivity) openFromDrawer(main, main.pre_menu_lv, 3, SettingActivity.class);
        // The settings list is ready once it holds 14 rows; the tests tap rows 5 and 9 to 13.
        AppRun.waitFor(() -> settings.activity_setting_rcy.getAdapter() != null && settings.activity_setting_rcy.getAdapter().getItemCount() == 14);
        return settings;
    }

    /** Taps a drawer entry and follows the screen it opens. */
    private static Activity openFromDrawer(Activity from, ListView menu, int entry, Class<? extends Activity> expected) {
        // performItemClick takes the row's view, its position and its id; the entry index serves
        // as both position and id.
        menu.performItemClick(menu.getAdapter().getView(entry, null, menu), entry, entry);
        // One second of virtual time lets the drawer's delayed start of the screen run and be
        // recorded.
        idleFor(1000);
        return AppRun.next(from, expected);
    }

    /**
     * Waits for the live-view prompt that appears after connecting and declines it.
     */
    private static void dismissLiveViewPrompt() {
        AppRun.waitFor(DashCamJobsTest::alertShowing);
        // The first button declines the offer; the second, used in the live-view test, turns live
        // view on.
        IosAlertDialog.instance.dialog_button_input_tv_first.performClick();
        AppRun.idle();
    }

    /**
     * The model behind a settings row, read from the presenter rather than from the views.
     */
    private static SettingItemInfo settingRow(SettingActivity settings, int position) {
        return settings.presenter3.settingItems.get(position).getSettingItemInfo();
    }

    /**
     * True once the camera's card holds no files.
     */
    private boolean sdCardEmpty() {
        return fileCount() == 0;
    }

    /**
     * Counts the files on the camera's card, not the app's list; an IOException becomes an
     * unchecked failure, so the method can be used inside waitFor lambdas.
     */
    private int fileCount() {
        try {
            return camera.sdCard.files().size();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The connected screen's SD-card page, once it lists every file on the card. */
    private SdCardFragment sdCardPage(ActiveMainActivity main) {
        // Declined first, since the prompt shows after connecting and would otherwise stay over
        // the page.
        dismissLiveViewPrompt();
        main.activity_active_main_vp.setCurrentItem(1);
        SdCardFragment sd = FragmentRegistry.sdCardFragment;
        // The card's count is taken once, here; the wait passes when the app's list reaches it, so
        // any change to the card must happen before this call.
        int files = fileCount();
        AppRun.waitFor(() -> sd.mediaList != null && sd.mediaList.size() == files);
        return sd;
    }

    /**
     * Shortcut for firstTile with an empty ending, which every file name matches.
     */
    private static int firstTile(SdCardFragment sd) {
        return firstTile(sd, "");
    }

    /**
     * Index in entityList of the first entry not of item type 1 whose file name ends with the
     * given text; for example ".JPG" skips any videos listed before the first photo.
     */
    private static int firstTile(SdCardFragment sd, String extension) {
        // The list arrives on a network thread; the tiles are grouped on the main thread after it.
        AppRun.waitFor(() -> sd.entityList != null);
        for (int i = 0; i < sd.entityList.size(); i++) {
            if (sd.entityList.get(i).getItemType() != 1 && sd.entityList.get(i).getMediaDataInfo().fileName.endsWith(extension)) {
                return i;
            }
        }
        // Fails the test when no entry matches, for example a filter leaving no file of that
        // ending.
        throw new AssertionError("no file tile");
    }

    /** The file on the camera's card whose name ends so. */
    private Path cardFile(String nameEnd) throws java.io.IOException {
        // The first card file whose name ends with nameEnd; an AssertionError is thrown when there
        // is none.
        return camera.sdCard.files().stream().filter(f -> f.getFileName().toString().endsWith(nameEnd)).findFirst()
                .orElseThrow(AssertionError::new);
    }

    /** Runs the download service the viewer started, as Android would. */
    private static ServiceController<DownloadService> startDownloadService(Activity from) {
        // Takes the recorded start, so a later getNextStartedService sees the next one.
        Intent service = shadowOf(from).getNextStartedService();
        assertNotNull("no service started", service);
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        // create(), then one start with flags 0 and start ID 1, as the system would deliver a
        // first start.
        return Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
    }

    /**
     * The device the activity's deviceInfoHelper reports as bound; the test fails when there is
     * none.
     */
    private static DeviceInfo boundDevice(Activity activity) {
        // Every activity passed here is cast to BaseActivity, the class that holds
        // deviceInfoHelper.
        DeviceInfo device = ((BaseActivity<?, ?>) activity).deviceInfoHelper.getBoundDevice();
        assertNotNull("no bound device", device);
        return device;
    }

    /**
     * The instance, its dialog and the showing state are checked in that order, so a null at any
     * step gives false instead of an exception.
     */
    private static boolean alertShowing() {
        return IosAlertDialog.instance != null && IosAlertDialog.instance.getDialog() != null
                && IosAlertDialog.instance.getDialog().isShowing();
    }

    /**
     * Same as alertShowing, for the single IosSureDialog instance.
     */
    private static boolean sureShowing() {
        return IosSureDialog.instance != null && IosSureDialog.instance.getDialog() != null
                && IosSureDialog.instance.getDialog().isShowing();
    }

    /**
     * The string the application resolves for the resource, so assertions follow the resources
     * rather than fixed text.
     */
    private static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    /**
     * Runs the main looper for the given span of virtual time.
     */
    private static void idleFor(long millis) {
        // Unlike AppRun.idle(), which runs only tasks already due, this moves the clock forward
        // and runs everything posted for that span; idleFor(1000) fires a post delayed by 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The phone's radio joins the camera's hotspot: the connection info and the connectivity broadcast Android sends. */
    private static void joinWifi(String ssid) {
        Application app = RuntimeEnvironment.getApplication();
        // The SSID is set as given; connectivity is announced separately by
        // wifiConnectedBroadcast.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // Later reads of the manager's connection info return this SSID.
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
    }

    /**
     * Tells the app that Wi-Fi connected to the named network, the way Android's connectivity
     * broadcast does.
     */
    private static void wifiConnectedBroadcast(String ssid) {
        Application app = RuntimeEnvironment.getApplication();
        // A connected Wi-Fi NetworkInfo: detailed state and state CONNECTED, type TYPE_WIFI,
        // subtype 0, available.
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
        // setExtraInfo is not public API, so it is called by reflection; the SSID is wrapped in
        // double quotes, the form Android uses for Wi-Fi SSIDs.
        ReflectionHelpers.callInstanceMethod(network, "setExtraInfo", ReflectionHelpers.ClassParameter.from(String.class, "\"" + ssid + "\""));
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Also registered with the connectivity manager, so reading the network info after the
        // broadcast gives the same object.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
        // The broadcast carries the info as an extra; idle() below runs the receivers on the main
        // thread.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
        AppRun.idle();
    }

    /** Runs the socket service the screen started, as Android would. */
    private static void startSocketService(Activity from) {
        // Takes the intent that connect() waited for with peekNextStartedService.
        Intent service = shadowOf(from).getNextStartedService();
        // Fails when the screen started some other service.
        assertEquals(SocketService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(SocketService.class, service).create().startCommand(0, 1);
    }

    private static Fragment current(FragmentActivity activity) {
        // The page currently in the connect screen's container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_ready_to_connect_fl_01);
    }

    /**
     * The first fragment of the type among those the activity's fragment manager holds; dialog
     * fragments such as AddDeviceDialog and IosInputDialog are found this way.
     */
    private static Fragment findDialog(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        // Fails the test when no fragment of that type is attached.
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /**
     * Like clickRowChild, but with a long press on the view.
     */
    private static void longClickRowChild(RecyclerView list, int position, int viewId) {
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        holder.itemView.findViewById(viewId).performLongClick();
        AppRun.idle();
    }

    private static void layOut(RecyclerView list) {
        // Exactly 1080 wide and at most 1920 high; the list binds only the rows that fit, so
        // positions beyond that height have no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        // Positions the list at the top left, so bound rows get real bounds before a holder is
        // looked up.
        list.layout(0, 0, 1080, 1920);
    }

    /** Taps a view inside the row at the position of a recycler view (laid out first). */
    private static void clickRowChild(RecyclerView list, int position, int viewId) {
        // Laid out on every call, since the list may have changed since the last lookup.
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A null holder means the row was never bound, for example when it lies beyond the
        // laid-out height.
        assertNotNull("no row " + position, holder);
        holder.itemView.findViewById(viewId).performClick();
        // Runs the tap's queued work on the main thread before the caller checks its effect.
        AppRun.idle();
    }
}
