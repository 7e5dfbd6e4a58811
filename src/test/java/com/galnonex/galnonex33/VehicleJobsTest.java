package com.galnonex.galnonex33;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.galnonex.galnonex33.activity.ScActiveActivity;
import com.galnonex.galnonex33.activity.ScActiveFailedActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.galnonex.galnonex33.activity.ScCurrentLocationActivity;
import com.galnonex.galnonex33.activity.ScDiagnoseActivity;
import com.galnonex.galnonex33.activity.ScMessageActivity;
import com.galnonex.galnonex33.activity.ScMessageDetailActivity;
import com.galnonex.galnonex33.activity.ScNotificationActivity;
import com.galnonex.galnonex33.activity.ScPolicyActivity;
import com.galnonex.galnonex33.activity.ScServiceMapActivity;
import com.galnonex.galnonex33.activity.ScServicePointActivity;
import com.galnonex.galnonex33.activity.ScUserManualActivity;
import com.galnonex.galnonex33.activity.newbie.TeachingActivity;
import com.galnonex.galnonex33.activity.newbie.TeachingDetailActivity;
import com.galnonex.galnonex33.activity.ScHistoryTrailActivity;
import com.galnonex.galnonex33.activity.ScRidingRankActivity;
import com.galnonex.galnonex33.activity.ScRidingStatisticsActivity;
import com.galnonex.galnonex33.activity.ScTrailDetailActivity;
import com.galnonex.galnonex33.activity.ScRemoteUnlockActivity;
import com.galnonex.galnonex33.activity.ScReplaceECUActivity;
import com.galnonex.galnonex33.activity.ScReplaceHistoryActivity;
import com.galnonex.galnonex33.activity.ScSearchShareVehicleTargetActivity;
import com.galnonex.galnonex33.activity.ScSharedVehicleActivity;
import com.galnonex.galnonex33.activity.ScUnbindVehicleActivity;
import com.galnonex.galnonex33.activity.ScVehicleManageActivity;
import com.galnonex.galnonex33.fragment.ScShareVehicleHistoryFragment;
import com.galnonex.galnonex33.util.AppUtils;
import com.galnonex.galnonex33.activity.ScActiveSucceedActivity;
import com.galnonex.galnonex33.activity.ScActiveTipsActivity;
import com.galnonex.galnonex33.activity.ScHomeActivity;
import com.galnonex.galnonex33.activity.ScInputIMEIActivity;
import com.galnonex.galnonex33.activity.ScScanHelpActivity;
import com.galnonex.galnonex33.activity.ScScanQRActivity;
import com.galnonex.galnonex33.fragment.ScBannerFragment;
import com.galnonex.galnonex33.fragment.ScHomeFragment;
import com.galnonex.galnonex33.util.SessionCache;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Jobs V1-V15: the vehicle. Each test logs in its own phone (1391000xxxx) and binds its own vehicle of the seed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VehicleJobsTest {

    @BeforeClass
    public static void startBackend() {
        AppRun.backend();
    }

    /** Ends the log-in screen's resend countdown (a thread that reads its seconds back from this static) before the next test. */
    @After
    public void endCodeCountdown() throws InterruptedException {
        AppRun.stopSmsCountdowns();
    }

    @After
    public void leaveDemoMode() {
        SessionCache.isLoggedOut = false;
    }

    /** V2, V3, V4: the no-vehicle tab's bind entry, the scanner's manual input, the IMEI, the activation form, success. */
    @Test
    public void bindByImeiFromTheNoVehicleTab() {
        AppRun.logIn("13910000001");
        ScHomeActivity home = Robolectric.buildActivity(ScHomeActivity.class).setup().get();
        AppRun.waitFor(() -> home.getFragments().get(0) instanceof ScBannerFragment && home.getFragments().get(0).getView() != null);
        tap(home.getFragments().get(0).getView().findViewById(R.id.textView_bind));
        ScScanQRActivity scan = AppRun.next(home, ScScanQRActivity.class);
        tap(scan.findViewById(R.id.textView_help));
        AppRun.next(scan, ScScanHelpActivity.class);
        tap(scan.findViewById(R.id.textView_inputManually));
        ScInputIMEIActivity imei = AppRun.next(scan, ScInputIMEIActivity.class);
        ScActiveSucceedActivity done = AppRun.next(fillAndSubmit(submitImei(imei, "861230910000001")), ScActiveSucceedActivity.class);
        assertEquals("TC", done.info);
        assertTrue(homeWithVehicle() != null);
    }

    /** V3 by QR code: a picture of the code picked from the gallery is decoded, its IMEI prefilled on the IMEI screen. */
    @Test
    public void bindByQrCodeFromAPicture() throws Exception {
        AppRun.logIn("13910000002");
        ScScanQRActivity scan = Robolectric.buildActivity(ScScanQRActivity.class).setup().get();
        tap(scan.findViewById(R.id.textView_pickImage));
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = qrPicture("861230910000002");
        Uri uri = Uri.parse("content://gallery.test/images/42");
        shadowOf(scan.getContentResolver()).setCursor(uri, new PathCursor(picture.getPath()));
        drain();
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        AppRun.waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);
        ScInputIMEIActivity imei = AppRun.next(scan, ScInputIMEIActivity.class);
        assertEquals("861230910000002", ((EditText) imei.findViewById(R.id.editText_input)).getText().toString());
        AppRun.next(fillAndSubmit(submitImei(imei, null)), ScActiveSucceedActivity.class);
    }

    /**
     * V4's rules: the form's checks in order (name, then the ID photo), the tips screen; the success screen's
     * after-sale link opens the model's page; an unknown IMEI gets no car data, so the form refuses it; an IMEI
     * already bound to the account is refused by the backend.
     */
    @Test
    public void activationFormChecksAndAfterSaleLink() {
        AppRun.logIn("13910000003");
        ScActiveActivity form = submitImei(Robolectric.buildActivity(ScInputIMEIActivity.class).setup().get(), "861230910000003");
        AppRun.waitFor(() -> text(form.getWindow().getDecorView(), R.id.textView_vin).length() > 0);
        assertEquals("LGXTC2023V00003", text(form.getWindow().getDecorView(), R.id.textView_vin));
        tap(form.findViewById(R.id.imageView_help));
        AppRun.next(form, ScActiveTipsActivity.class);
        tap(form.findViewById(R.id.textView_submit));
        assertEquals(form.getString(R.string.check_name), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.textView_ownerName)).setText("Li Lei");
        chooseOption(form, R.id.linearLayout_idType, form.getString(R.string.id_card));
        ((EditText) form.findViewById(R.id.textView_idNumber)).setText("110101199001011234");
        tap(form.findViewById(R.id.textView_submit));
        assertEquals(text(form.getWindow().getDecorView(), R.id.textView_ownerName) + "|" + text(form.getWindow().getDecorView(), R.id.textView_idType),
                form.getString(R.string.upload_certificate), ShadowToast.getTextOfLatestToast());
        ScActiveSucceedActivity done = AppRun.next(fillAndSubmit(form), ScActiveSucceedActivity.class);
        tap(done.findViewById(R.id.textView_info));
        AppRun.waitFor(() -> shadowOf(done).peekNextStartedActivity() != null);
        Intent page = shadowOf(done).getNextStartedActivity();
        assertTrue(String.valueOf(page.getExtras()), String.valueOf(page.getExtras()).contains("m-portal/aftersale/TC.html"));

        ScActiveActivity unknown = submitImei(Robolectric.buildActivity(ScInputIMEIActivity.class).setup().get(), "861239999999999");
        AppRun.waitFor(() -> "No vehicle with device number 861239999999999".equals(ShadowToast.getTextOfLatestToast()));
        tap(unknown.findViewById(R.id.textView_submit));
        assertEquals(unknown.getString(R.string.carinfo_error), ShadowToast.getTextOfLatestToast());

        ScInputIMEIActivity twice = Robolectric.buildActivity(ScInputIMEIActivity.class).setup().get();
        ((EditText) twice.findViewById(R.id.editText_input)).setText("861230910000003");
        tap(twice.findViewById(R.id.textView_button));
        AppRun.waitFor(() -> "This vehicle is already bound to your account".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** V4: a form with the owner's name but no ID type chosen is refused with the choose-ID-type message. */
    @Test
    public void activationFormWithoutAnIdTypeIsRefused() {
        AppRun.logIn("13910000019");
        ScActiveActivity form = submitImei(Robolectric.buildActivity(ScInputIMEIActivity.class).setup().get(), "861230010000033");
        AppRun.waitFor(() -> text(form.getWindow().getDecorView(), R.id.textView_vin).length() > 0);
        ((EditText) form.findViewById(R.id.textView_ownerName)).setText("Li Lei");
        tap(form.findViewById(R.id.textView_submit));
        assertEquals(form.getString(R.string.choose_id_type), ShadowToast.getTextOfLatestToast());
    }

    /**
     * V4's failed screen: the seed holds this user's activation, refused on review; the IMEI from the no-vehicle tab
     * opens the failed screen with the reason, whose rewrite opens the form prefilled; filled again, it passes.
     */
    @Test
    public void refusedActivationShowsTheFailedScreen() {
        AppRun.logIn("13910000031");
        ScHomeActivity home = Robolectric.buildActivity(ScHomeActivity.class).setup().get();
        AppRun.waitFor(() -> home.getFragments().get(0) instanceof ScBannerFragment && home.getFragments().get(0).getView() != null);
        tap(home.getFragments().get(0).getView().findViewById(R.id.textView_bind));
        ScScanQRActivity scan = AppRun.next(home, ScScanQRActivity.class);
        tap(scan.findViewById(R.id.textView_inputManually));
        ScInputIMEIActivity imei = AppRun.next(scan, ScInputIMEIActivity.class);
        ((EditText) imei.findViewById(R.id.editText_input)).setText("861230910000031");
        drain();
        tap(imei.findViewById(R.id.textView_button));
        AppRun.waitFor(() -> shadowOf(imei).peekNextStartedActivity() != null);
        ScActiveFailedActivity failed = AppRun.next(imei, ScActiveFailedActivity.class);
        assertEquals("The photo of the ID document is not legible",
                text(failed.getWindow().getDecorView(), R.id.activity_product_active_failed_tv_response_data));
        tap(failed.findViewById(R.id.activity_product_active_failed_tv_rewrite));
        ScActiveActivity form = AppRun.next(failed, ScActiveActivity.class);
        assertEquals("Zhao Min|861230910000031", text(form.getWindow().getDecorView(), R.id.textView_ownerName) + "|"
                + text(form.getWindow().getDecorView(), R.id.textView_imeiNumber));
        ((EditText) form.findViewById(R.id.textView_idNumber)).setText("110101198805051234");
        AppRun.next(fillAndSubmit(form), ScActiveSucceedActivity.class);
    }

    /** V1: the dashboard shows the user's vehicle: battery, range, the greeting, its fault warning; a pull offers the update. */
    @Test
    public void dashboardShowsTheBoundVehicle() {
        ScHomeActivity home = bound("13910000004", "861230910000004");
        View root = dash(home).getView();
        assertEquals("78", text(root, R.id.textView_batteryPercent));
        assertEquals("52", text(root, R.id.textView_distance));
        AppRun.waitFor(() -> text(root, R.id.textView_regards).length() > 0);
        assertEquals("861230910000004", SessionCache.device.getDeviceNo());
        assertEquals("Motor temperature high", text(root, R.id.textView_warningTitle));
        assertEquals("Let the motor cool down before riding on.", text(root, R.id.textView_warningMessage));
        dash(home).onRefresh();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Version 1.1", false) != null);
    }

    /** V1: a vehicle whose SIM is not active shows the SIM warning; Activate activates it and offers OK. */
    @Test
    public void activateTheSimFromTheDashboardWarning() {
        ScHomeActivity home = bound("13910000018", "861230350000022");
        View root = dash(home).getView();
        AppRun.waitFor(() -> home.getString(R.string.active_warning_content).equals(text(root, R.id.textView_warningMessage)));
        tap(root.findViewById(R.id.textView_active));
        AppRun.waitFor(() -> home.getString(R.string.ok).equals(text(root, R.id.textView_active)));
        assertEquals(home.getString(R.string.active_success), text(root, R.id.textView_warningMessage));
        homeWithVehicle();
        assertEquals(0, SessionCache.device.getIccidState());
    }

    /**
     * V5 (share, stop sharing) and V6: the owner shares the vehicle with a user found by phone; while it is shared it
     * can't be unbound; that user sees it among the vehicles shared with them and switches its power; the owner stops
     * sharing from the shared-accounts list (a rebuild of the screen closes that list), and the vehicle leaves the
     * other user's list.
     */
    @Test
    public void shareWithASearchedUserThenStopSharing() {
        AppRun.logIn("13910000006");
        ScHomeActivity home = bound("13910000005", "861230910000005");
        ScVehicleManageActivity manage = fromMe(home, R.id.textView_vehicleManage, ScVehicleManageActivity.class);
        AppRun.waitFor(() -> manage.vehicleAdapter.getItemCount() == 1);
        tap(row(manage.findViewById(R.id.viewPager), 0).findViewById(R.id.textView_shareVehicle));
        ScSearchShareVehicleTargetActivity search = AppRun.next(manage, ScSearchShareVehicleTargetActivity.class);
        ((EditText) search.findViewById(R.id.editText)).setText("13910000006");
        AppRun.waitFor(() -> search.getSearchAdapter().getData().size() == 1);
        tap(row(search.findViewById(R.id.recyclerView), 0).findViewById(R.id.textView_share));
        tapInDialog(R.id.textView_confirm);
        ScVehicleManageActivity again = fromMe(home, R.id.textView_vehicleManage, ScVehicleManageActivity.class);
        AppRun.waitFor(() -> again.vehicleAdapter.getItemCount() == 1 && again.vehicleAdapter.getItem(0).getShareNum() == 1);
        View card = row(again.findViewById(R.id.viewPager), 0);
        assertEquals("已共享账号(1/5)", text(card, R.id.textView_count));
        tap(card.findViewById(R.id.textView_disconnect));
        assertEquals(again.getString(R.string.cannot_unbind_sharing_car), ShadowToast.getTextOfLatestToast());

        switchTo("13910000006");
        ScSharedVehicleActivity shared = Robolectric.buildActivity(ScSharedVehicleActivity.class).setup().get();
        AppRun.waitFor(() -> shared.getShareAdapter().getData().size() == 1);
        View page = row(shared.findViewById(R.id.viewPager), 0);
        AppRun.waitFor(() -> shared.getDeviceDetails().containsKey("861230910000005"));
        row(shared.findViewById(R.id.viewPager), 0);
        assertEquals("78", text(page, R.id.textView_power));
        assertEquals(shared.getString(R.string.unlock), text(page, R.id.textView_lockDesc));
        tap(page.findViewById(R.id.linearLayout_unlock));
        waitClock(() -> shared.getString(R.string.lock).equals(text(page, R.id.textView_lockDesc)));

        switchTo("13910000005");
        ActivityController<ScVehicleManageActivity> ownerRun = Robolectric.buildActivity(ScVehicleManageActivity.class).setup();
        ScVehicleManageActivity owner = ownerRun.get();
        AppRun.waitFor(() -> owner.vehicleAdapter.getItemCount() == 1);
        tap(row(owner.findViewById(R.id.viewPager), 0).findViewById(R.id.textView_count));
        AppRun.idle();
        ScShareVehicleHistoryFragment history = (ScShareVehicleHistoryFragment) owner.getSupportFragmentManager().findFragmentByTag("share_history");
        AppRun.waitFor(() -> history.getShareAdapter().getData().size() == 1);
        tap(row(history.getView().findViewById(R.id.recyclerView), 0).findViewById(R.id.textView_stopShare));
        tapInDialog(R.id.textView_confirm);
        AppRun.waitFor(() -> history.getShareAdapter().getData().get(0).getStatus() != 0);
        // Rebuilt by the system while the history shows: the screen lists its vehicle again, without the history.
        ownerRun.recreate();
        ScVehicleManageActivity rebuilt = ownerRun.get();
        AppRun.waitFor(() -> rebuilt.vehicleAdapter.getItemCount() == 1);
        assertEquals("861230910000005", rebuilt.vehicleAdapter.getItem(0).getDeviceNo());
        assertNull(rebuilt.getSupportFragmentManager().findFragmentByTag("share_history"));

        switchTo("13910000006");
        ScSharedVehicleActivity none = Robolectric.buildActivity(ScSharedVehicleActivity.class).setup().get();
        AppRun.waitFor(() -> none.findViewById(R.id.textView_noVehicle).getVisibility() == View.VISIBLE);
    }

    /**
     * V5: replace the ECU (an empty number is refused) and see the replacement history; unbind, then the bind history;
     * back on home, the vehicle tab tapped again refreshes the dashboard, which finds no vehicle: its spinner stops.
     */
    @Test
    public void replaceTheEcuThenUnbind() {
        ScHomeActivity home = bound("13910000007", "861230910000007");
        ScVehicleManageActivity manage = fromMe(home, R.id.textView_vehicleManage, ScVehicleManageActivity.class);
        AppRun.waitFor(() -> manage.vehicleAdapter.getItemCount() == 1);
        tap(row(manage.findViewById(R.id.viewPager), 0).findViewById(R.id.textView_changeECU));
        ShadowActivity.IntentForResult replaceIntent = shadowOf(manage).getNextStartedActivityForResult();
        ScReplaceECUActivity replace = Robolectric.buildActivity(ScReplaceECUActivity.class, replaceIntent.intent).setup().get();
        assertEquals("861230910000007", text(replace.getWindow().getDecorView(), R.id.textView_current));
        tap(replace.findViewById(R.id.textView_replace));
        assertEquals(replace.getString(R.string.please_enter_the_new_device_number), ShadowToast.getTextOfLatestToast());
        ((EditText) replace.findViewById(R.id.editText)).setText("861230910000999");
        tap(replace.findViewById(R.id.textView_replace));
        AppRun.waitFor(() -> "No spare ECU has the number 861230910000999".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) replace.findViewById(R.id.editText)).setText("861230910000901");
        tap(replace.findViewById(R.id.textView_replace));
        AppRun.waitFor(replace::isFinishing);
        shadowOf(manage).receiveResult(replaceIntent.intent, Activity.RESULT_OK, null);
        AppRun.waitFor(() -> manage.vehicleAdapter.getItemCount() == 1 && "861230910000901".equals(manage.vehicleAdapter.getItem(0).getDeviceNo()));

        tap(row(manage.findViewById(R.id.viewPager), 0).findViewById(R.id.textView_changeECU));
        ScReplaceECUActivity second = AppRun.next(manage, ScReplaceECUActivity.class);
        tap(second.findViewById(R.id.titlebar_rightText));
        ScReplaceHistoryActivity replaced = AppRun.next(second, ScReplaceHistoryActivity.class);
        AppRun.waitFor(() -> replaced.adapter.getData().size() == 1);
        View record = row(replaced.recyclerView, 0);
        assertEquals("861230910000007", text(record, R.id.textView_oldCode_d));
        assertEquals("861230910000901", text(record, R.id.textView_newCode_d));

        tap(row(manage.findViewById(R.id.viewPager), 0).findViewById(R.id.textView_disconnect));
        ShadowActivity.IntentForResult unbindIntent = shadowOf(manage).getNextStartedActivityForResult();
        ScUnbindVehicleActivity unbind = Robolectric.buildActivity(ScUnbindVehicleActivity.class, unbindIntent.intent).setup().get();
        tap(unbind.findViewById(R.id.textView_unbind));
        AppRun.waitFor(unbind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(unbind).getResultCode());
        drain();
        shadowOf(manage).receiveResult(unbindIntent.intent, Activity.RESULT_OK, null);
        AppRun.waitFor(() -> shadowOf(manage).peekNextStartedActivity() != null);
        assertEquals(ScScanQRActivity.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
        ScVehicleManageActivity after = Robolectric.buildActivity(ScVehicleManageActivity.class).setup().get();
        AppRun.waitFor(() -> after.bindHistoryAdapter.getData().size() == 1);
        assertEquals("861230910000901", after.bindHistoryAdapter.getItem(0).getDeviceNo());

        tap(home.findViewById(R.id.linearLayout_status));
        View spinner = dash(home).getView().findViewById(R.id.swipeRefreshLayout);
        tap(home.findViewById(R.id.linearLayout_status));
        assertTrue(((SwipeRefreshLayout) spinner).isRefreshing());
        AppRun.waitFor(() -> home.getFragments().get(0) instanceof ScBannerFragment);
        assertTrue("the refresh spinner still runs", !((SwipeRefreshLayout) spinner).isRefreshing());
    }

    /** V7: hold and release the power button: the vehicle unlocks, then locks again. */
    @Test
    public void remoteUnlockAndLock() {
        ScHomeActivity home = bound("13910000008", "861230910000008");
        tap(dash(home).getView().findViewById(R.id.linearLayout_unlock));
        ScRemoteUnlockActivity lock = AppRun.next(home, ScRemoteUnlockActivity.class);
        assertEquals(lock.getString(R.string.power_status_locked), text(lock.getWindow().getDecorView(), R.id.textView_large));
        View window = lock.getWindow().getDecorView();
        for (int id : new int[] {R.id.imageView_buttonTop, R.id.textView_large}) {
            View view = lock.findViewById(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
        }
        press(lock.findViewById(R.id.imageView_buttonTop));
        waitClock(() -> lock.getString(R.string.power_status_unlocked).equals(text(lock.getWindow().getDecorView(), R.id.textView_large)));
        waitClock(() -> !lock.animating);
        press(lock.findViewById(R.id.imageView_buttonTop));
        waitClock(() -> lock.getString(R.string.power_status_locked).equals(text(lock.getWindow().getDecorView(), R.id.textView_large)));
    }

    /**
     * V8 and V14: the dashboard's location row opens the map with the vehicle's marker and address; from there the
     * service points, nearest first, filtered by a search; a call asks to dial; a point opens on the map, where
     * navigation hands over to the installed map app (a toast while there is none).
     */
    @Test
    public void vehicleLocationThenServicePoints() {
        ScHomeActivity home = bound("13910000009", "861230910000009");
        View row = dash(home).getView().findViewById(R.id.linearLayout_location);
        AppRun.waitFor(row::hasOnClickListeners);
        tap(row);
        ScCurrentLocationActivity map = AppRun.next(home, ScCurrentLocationActivity.class);
        assertTrue(text(map.getWindow().getDecorView(), R.id.textView_name).length() > 0);
        assertEquals(1, map.baiduMap.getOverlays().size());

        tap(map.findViewById(R.id.view_service_clickable));
        ScServicePointActivity points = AppRun.next(map, ScServicePointActivity.class);
        AppRun.waitFor(() -> points.adapter.getData().size() > 1);
        assertEquals("GalnoNex Huangpu Service Centre", points.adapter.getItem(0).getStationname());
        ((EditText) points.findViewById(R.id.que_shouquan)).setText("Xuhui");
        assertEquals(1, points.adapter.getData().size());
        tap(row(points.recyclerView, 0).findViewById(R.id.textView_call));
        drain();
        tapInDialog(R.id.textView_confirm);
        Intent dial = shadowOf(points).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-60000002", dial.getDataString());
        tap(row(points.recyclerView, 0));
        ScServiceMapActivity pointMap = AppRun.next(points, ScServiceMapActivity.class);
        AppRun.waitFor(() -> "GalnoNex Xuhui Service Point".equals(text(pointMap.getWindow().getDecorView(), R.id.textView_name)));
        tap(pointMap.findViewById(R.id.textView_navigate));
        assertEquals("请安装百度地图或高德地图", ShadowToast.getTextOfLatestToast());
        android.content.pm.PackageInfo baidu = new android.content.pm.PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(pointMap.getPackageManager()).installPackage(baidu);
        drain();
        tap(pointMap.findViewById(R.id.textView_navigate));
        assertTrue(shadowOf(pointMap).getNextStartedActivity().getDataString().startsWith("baidumap://map/geocoder?location=31.196"));
    }

    /** V9: the dashboard's riding history lists the trips; a long press deletes one; a trip opens on the map. */
    @Test
    public void ridingHistoryDeleteAndTripDetail() {
        ScHomeActivity home = bound("13910000010", "861230910000010");
        tap(row(dash(home).getView().findViewById(R.id.recyclerView), 1));
        ScHistoryTrailActivity trips = AppRun.next(home, ScHistoryTrailActivity.class);
        AppRun.waitFor(() -> trips.adapter.getData().size() == 7);
        assertEquals("5.2", text(row(trips.recyclerView, 0), R.id.textView_distance));
        longPress(row(trips.recyclerView, 0).findViewById(R.id.swipeLayout));
        AppRun.waitFor(() -> trips.adapter.getData().size() == 6);
        tap(row(trips.recyclerView, 0).findViewById(R.id.linearLayout_content));
        ScTrailDetailActivity detail = AppRun.next(trips, ScTrailDetailActivity.class);
        AppRun.waitFor(() -> !detail.baiduMap.getOverlays().isEmpty());
        assertEquals("8.6", text(detail.getWindow().getDecorView(), R.id.textView_mileage));
        ScHistoryTrailActivity again = Robolectric.buildActivity(ScHistoryTrailActivity.class).setup().get();
        AppRun.waitFor(() -> again.adapter.getData().size() == 6);
    }

    /** V9: a trip's start and end markers sit on the first and last points of its line. */
    @Test
    public void tripMarkersSitOnTheEndsOfItsLine() {
        ScHomeActivity home = bound("13910000020", "861230010000011");
        tap(row(dash(home).getView().findViewById(R.id.recyclerView), 1));
        ScHistoryTrailActivity trips = AppRun.next(home, ScHistoryTrailActivity.class);
        AppRun.waitFor(() -> !trips.adapter.getData().isEmpty());
        tap(row(trips.recyclerView, 0).findViewById(R.id.linearLayout_content));
        ScTrailDetailActivity detail = AppRun.next(trips, ScTrailDetailActivity.class);
        AppRun.waitFor(() -> !detail.baiduMap.getOverlays().isEmpty());
        // The line, then the end marker, then the start marker.
        List<Overlay> overlays = detail.baiduMap.getOverlays();
        List<LatLng> line = ((Polyline) overlays.get(0)).getPoints();
        assertEquals(line.get(line.size() - 1), ((Marker) overlays.get(1)).getPosition());
        assertEquals(line.get(0), ((Marker) overlays.get(2)).getPosition());
    }

    /** V10: the statistics of the last month: distance and riding days of the vehicle's trips. */
    @Test
    public void ridingStatisticsOfTheLastMonth() {
        ScHomeActivity home = bound("13910000011", "861230910000011");
        tap(row(dash(home).getView().findViewById(R.id.recyclerView), 0));
        ScRidingStatisticsActivity stats = AppRun.next(home, ScRidingStatisticsActivity.class);
        AppRun.waitFor(() -> text(stats.getWindow().getDecorView(), R.id.textView_activeDay).equals("6d"));
        assertEquals("61.6", text(stats.getWindow().getDecorView(), R.id.textView_totalDistance));
    }

    /** V11: the day's leaderboard of the vehicle's type, with the user's own place and distance. */
    @Test
    public void leaderboardOfTheDay() {
        ScHomeActivity home = bound("13910000012", "861230910000012");
        ScRidingRankActivity rank = fromMe(home, R.id.textView_rank, ScRidingRankActivity.class);
        AppRun.waitFor(() -> text(rank.getWindow().getDecorView(), R.id.textView_userDistance).equals("5.20" + rank.getString(R.string.km)));
        RecyclerView list = rank.findViewById(R.id.recyclerView);
        AppRun.waitFor(() -> list.getAdapter().getItemCount() > 1);
        assertEquals(rank.getString(R.string.electric_moped), text(rank.getWindow().getDecorView(), R.id.textView_vehicleType));
    }

    /** V2: the no-vehicle tab's demo entry shows the dashboard in demo mode, at the place of the phone's GPS fix. */
    @Test
    public void demoModeFromTheNoVehicleTab() {
        // The phone's GPS is on and the app may use it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AppRun.logIn("13910000013");
        ScHomeActivity home = Robolectric.buildActivity(ScHomeActivity.class).setup().get();
        AppRun.waitFor(() -> home.getFragments().get(0) instanceof ScBannerFragment && home.getFragments().get(0).getView() != null);
        tap(home.getFragments().get(0).getView().findViewById(R.id.textView_experience));
        AppRun.waitFor(() -> home.getFragments().get(0) instanceof ScHomeFragment && home.getFragments().get(0).getView() != null);
        View demo = home.getFragments().get(0).getView();
        assertEquals(View.VISIBLE, demo.findViewById(R.id.relativeLayout_virtualMode).getVisibility());
        assertEquals("100", text(demo, R.id.textView_batteryPercent));
        // A GPS fix at People's Square: the demo shows its address where the vehicle's place would be.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2368);
        fix.setLongitude(121.4814);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        AppRun.waitFor(() -> "上海市黄浦区人民大道120号".equals(text(demo, R.id.textView_location)));
    }

    /**
     * V13: the message centre's vehicle entry lists the vehicle's alerts; one opens in detail and is deleted there,
     * the other is selected in the list's delete mode and deleted, which leaves the list empty; the notifications tab
     * holds the account's notices (the binding's).
     */
    @Test
    public void messageCentreAlertsAndNotifications() {
        ScHomeActivity home = bound("13910000014", "861230910000014");
        tap(dash(home).getView().findViewById(R.id.relativeLayout_message));
        ScNotificationActivity centre = AppRun.next(home, ScNotificationActivity.class);
        tap(row(centre.findViewById(R.id.recyclerView), 2));
        ScMessageActivity messages = AppRun.next(centre, ScMessageActivity.class);
        AppRun.waitFor(() -> messages.fragments[0].adapter != null && messages.fragments[0].adapter.getData().size() == 2);
        tap(row(messages.fragments[0].recyclerView, 0).findViewById(R.id.swipeLayout));
        ShadowActivity.IntentForResult open = shadowOf(messages).getNextStartedActivityForResult();
        ScMessageDetailActivity detail = Robolectric.buildActivity(ScMessageDetailActivity.class, open.intent).setup().get();
        assertEquals("Vibration alarm", text(detail.getWindow().getDecorView(), R.id.textView_title));
        tap(detail.rightText);
        tapInDialog(R.id.textView_confirm);
        AppRun.waitFor(detail::isFinishing);
        shadowOf(messages).receiveResult(open.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(1, messages.fragments[0].adapter.getData().size());
        ScMessageActivity reopened = Robolectric.buildActivity(ScMessageActivity.class).setup().get();
        AppRun.waitFor(() -> reopened.fragments[0].adapter != null && reopened.fragments[0].adapter.getData().size() == 1);
        tap(reopened.titleBar.getRightTextView());
        tap(row(reopened.fragments[0].recyclerView, 0).findViewById(R.id.swipeLayout));
        tap(reopened.fragments[0].getView().findViewById(R.id.textView_deleteAll));
        AppRun.waitFor(() -> reopened.fragments[0].adapter.getData().isEmpty() && !reopened.fragments[0].refreshLayout.isRefreshing());
        assertEquals(reopened.getString(R.string.no_data), text(row(reopened.fragments[0].recyclerView, 0), R.id.textView_detail));
        ((androidx.viewpager.widget.ViewPager) reopened.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        AppRun.waitFor(() -> reopened.fragments[1].adapter != null && !reopened.fragments[1].adapter.getData().isEmpty());
    }

    /** V15: the user manual opens the model's guide page; the tutorials of the model open in detail. */
    @Test
    public void userManualAndTutorials() {
        ScHomeActivity home = bound("13910000015", "861230910000006");
        ScUserManualActivity manual = fromMe(home, R.id.textView_manual, ScUserManualActivity.class);
        tap(row(manual.findViewById(R.id.recyclerView), 2));
        Intent guide = shadowOf(manual).getNextStartedActivity();
        assertEquals(ScPolicyActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.getStringExtra("intent_key0"), guide.getStringExtra("intent_key0").contains("ins_operation"));
        TeachingActivity tutorials = fromMe(home, R.id.textView_teaching, TeachingActivity.class);
        AppRun.waitFor(() -> tutorials.adapter.getData().size() > 0);
        tap(row(tutorials.recyclerView, 0).findViewById(R.id.imageView_preview));
        AppRun.next(tutorials, TeachingDetailActivity.class);
    }

    /**
     * V12: a switched-off (locked) vehicle is not diagnosed; once unlocked, the diagnosis asks the vehicle socket (its
     * peer on this machine), which runs the vehicle's self-check, and completes.
     */
    @Test
    public void diagnosisOverTheVehicleSocket() throws Exception {
        vehicleSocket();
        ScHomeActivity home = bound("13910000016", "861230910000013");
        tap(row(dash(home).getView().findViewById(R.id.recyclerView), 2));
        ScDiagnoseActivity locked = AppRun.next(home, ScDiagnoseActivity.class);
        tap(locked.findViewById(R.id.relativeLayout_container));
        assertEquals(locked.getString(R.string.diagnose_power_off), ShadowToast.getTextOfLatestToast());
        assertTrue(!locked.diagnosing);
        // The user leaves the screen, which ends its ring loop: Robolectric moves its clock on with each frame it draws, so
        // the ring loops of two screens out of step would keep the looper drawing for ever.
        locked.finish();

        tap(dash(home).getView().findViewById(R.id.linearLayout_unlock));
        ScRemoteUnlockActivity unlock = AppRun.next(home, ScRemoteUnlockActivity.class);
        press(unlock.findViewById(R.id.imageView_buttonTop));
        waitClock(() -> unlock.getString(R.string.power_status_unlocked).equals(text(unlock.getWindow().getDecorView(), R.id.textView_large)));
        ScHomeActivity again = homeWithVehicle();
        // The check goes out on the socket that home connected with this session's token.
        AppRun.waitFor(() -> app.socket.SocketClient.instance.socket != null
                && AppUtils.getToken().equals(app.socket.SocketClient.instance.getToken()));
        tap(row(dash(again).getView().findViewById(R.id.recyclerView), 2));
        ScDiagnoseActivity diagnose = AppRun.next(again, ScDiagnoseActivity.class);
        tap(diagnose.findViewById(R.id.relativeLayout_container));
        assertTrue(diagnose.diagnosing);
        // The last group's stamp, not the progress's passing 100, which one look can miss as the clock moves with the frames.
        waitClock(() -> !"--".equals(text(diagnose.getWindow().getDecorView(), R.id.textView_lastDiagnose)));
        for (com.galnonex.galnonex33.ui.SeDiagnoseItemView group : new com.galnonex.galnonex33.ui.SeDiagnoseItemView[]{
                diagnose.electricItem, diagnose.ecuItem, diagnose.powerItem, diagnose.instrumentItem}) {
            checks(group, R.drawable.icon_success);
        }
    }

    /**
     * V12's error paths: a vehicle with faults answers its failed checks, each listed under its group with the failed
     * mark and the group marked failed, and no timeout follows the answer; once the socket's peer is gone nothing
     * answers, and after 30 s the diagnosis ends with the timeout toast.
     */
    @Test
    public void diagnosisShowsFailedChecksThenTimesOut() throws Exception {
        vehicleSocket();
        ScHomeActivity home = switchedOn("13910000017", "861230910000015");
        tap(row(dash(home).getView().findViewById(R.id.recyclerView), 2));
        ScDiagnoseActivity diagnose = AppRun.next(home, ScDiagnoseActivity.class);
        tap(diagnose.findViewById(R.id.relativeLayout_container));
        waitClock(() -> !diagnose.diagnosing);
        assertEquals("Battery level+ Battery voltage+ Battery packs+", checks(diagnose.electricItem, R.drawable.icon_success));
        assertEquals("Controller- ECU+", checks(diagnose.ecuItem, R.drawable.icon_diagnose_failed));
        assertEquals("Motor- Power system+", checks(diagnose.powerItem, R.drawable.icon_diagnose_failed));
        assertEquals("Instrument panel+ GPS signal+ Mobile signal-", checks(diagnose.instrumentItem, R.drawable.icon_diagnose_failed));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(!diagnose.getString(R.string.timeout).equals(ShadowToast.getTextOfLatestToast()));

        vehicleSocket.stop();
        try {
            AppRun.waitFor(() -> app.socket.SocketClient.instance.socket == null);
            tap(diagnose.findViewById(R.id.relativeLayout_container));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
            assertTrue(diagnose.diagnosing);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(diagnose.getString(R.string.timeout), ShadowToast.getTextOfLatestToast());
            waitClock(() -> !diagnose.diagnosing);
            assertEquals(0, diagnose.ecuItem.itemContainer.getChildCount());
        } finally {
            vehicleSocket = stubs.backend.VehicleSocket.start(AppRun.backend());
        }
    }

    private static stubs.backend.VehicleSocket vehicleSocket;

    private static synchronized void vehicleSocket() throws java.io.IOException {
        if (vehicleSocket == null) {
            vehicleSocket = stubs.backend.VehicleSocket.start(AppRun.backend());
        }
    }

    // ---- helpers ----

    /** Taps the view as a user would, a moment after the last tap (the app drops taps within 750 ms of each other). */
    private static void tap(View view) {
        Long last = lastTaps.get(view);
        long wait = last == null ? 0 : last + 800 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastTaps.put(view, System.currentTimeMillis());
        view.performClick();
    }

    private static final java.util.Map<View, Long> lastTaps = new java.util.WeakHashMap<>();

    /** Forgets the screens started so far, so that the next one started is the answer to what follows. */
    private static void drain() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            AppRun.idle();
        }
    }

    private static void longPress(View view) {
        press(view, 700);
        AppRun.idle();
    }

    private static void press(View view) {
        press(view, 300);
    }

    /** A finger held on the view for the given time, then lifted. */
    private static void press(View view, long millis) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Logs in, binds the vehicle through the IMEI screen and activation, then opens home on its dashboard. */
    private static ScHomeActivity bound(String phone, String imei) {
        AppRun.logIn(phone);
        AppRun.next(fillAndSubmit(submitImei(Robolectric.buildActivity(ScInputIMEIActivity.class).setup().get(), imei)),
                ScActiveSucceedActivity.class);
        return homeWithVehicle();
    }

    /** Binds the vehicle, switches it on through the remote unlock screen, then opens home with the vehicle socket joined. */
    private static ScHomeActivity switchedOn(String phone, String imei) {
        ScHomeActivity home = bound(phone, imei);
        tap(dash(home).getView().findViewById(R.id.linearLayout_unlock));
        ScRemoteUnlockActivity unlock = AppRun.next(home, ScRemoteUnlockActivity.class);
        press(unlock.findViewById(R.id.imageView_buttonTop));
        waitClock(() -> unlock.getString(R.string.power_status_unlocked).equals(text(unlock.getWindow().getDecorView(), R.id.textView_large)));
        ScHomeActivity again = homeWithVehicle();
        AppRun.waitFor(() -> app.socket.SocketClient.instance.socket != null
                && AppUtils.getToken().equals(app.socket.SocketClient.instance.getToken()));
        return again;
    }

    /** The checks a diagnosis group lists, each with + (passed mark) or - (failed mark); asserts the group's own mark. */
    private static String checks(com.galnonex.galnonex33.ui.SeDiagnoseItemView group, int groupMark) {
        assertTrue("group mark", sameDrawable(group.statusView.getDrawable(), groupMark));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < group.itemContainer.getChildCount(); i++) {
            TextView check = (TextView) group.itemContainer.getChildAt(i);
            boolean failed = sameDrawable(check.getCompoundDrawables()[2], R.drawable.icon_failed_small);
            assertTrue(failed || sameDrawable(check.getCompoundDrawables()[2], R.drawable.icon_succeed_small));
            out.append(i == 0 ? "" : " ").append(check.getText()).append(failed ? "-" : "+");
        }
        return out.toString();
    }

    private static boolean sameDrawable(android.graphics.drawable.Drawable drawable, int id) {
        return drawable != null && drawable.getConstantState()
                == RuntimeEnvironment.getApplication().getDrawable(id).getConstantState();
    }

    /** Home as the app opens it after the start: its first tab the dashboard, with the device's data loaded. */
    private static ScHomeActivity homeWithVehicle() {
        SessionCache.deviceInfo = null;
        ScHomeActivity home = Robolectric.buildActivity(ScHomeActivity.class).setup().get();
        AppRun.waitFor(() -> home.getFragments().get(0) instanceof ScHomeFragment && home.getFragments().get(0).getView() != null
                && SessionCache.deviceInfo != null && text(home.getFragments().get(0).getView(), R.id.textView_batteryPercent).length() > 0);
        return home;
    }

    private static ScHomeFragment dash(ScHomeActivity home) {
        return (ScHomeFragment) home.getFragments().get(0);
    }

    /** Taps an entry of the "me" tab and follows the screen it opens. */
    private static <T extends Activity> T fromMe(ScHomeActivity home, int entry, Class<T> screen) {
        tap(home.findViewById(R.id.linearLayout_me));
        AppRun.idle();
        tap(home.getFragments().get(3).getView().findViewById(entry));
        return AppRun.next(home, screen);
    }

    /** Logs in another phone and waits until its session replaced the last one. */
    private static void switchTo(String phone) {
        String before = AppUtils.getToken();
        AppRun.logIn(phone);
        AppRun.waitFor(() -> !AppUtils.getToken().equals(before) && SessionCache.user != null
                && phone.equals(SessionCache.user.getPhone()));
    }

    /** Runs the main looper with its clock moving (animations, delayed posts) until the condition holds, within AppRun's real-time ceiling. */
    private static void waitClock(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + AppRun.CEILING_MILLIS;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** The row at position of a list, laid out as on a phone screen. */
    private static View row(View list, int position) {
        RecyclerView rv = list instanceof ViewPager2 ? (RecyclerView) ((ViewPager2) list).getChildAt(0) : (RecyclerView) list;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2200);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            rv.scrollToPosition(position);
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 2200);
            holder = rv.findViewHolderForAdapterPosition(position);
        }
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Taps the control with that id in the dialog shown last. */
    private static void tapInDialog(int id) {
        AppRun.idle();
        View button = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(id);
        assertNotNull("no such button in the dialog", button);
        button.performClick();
        AppRun.idle();
    }

    /** Types the IMEI (null: keeps the prefilled one), submits it; the vehicle has no activation yet, so the form opens. */
    private static ScActiveActivity submitImei(ScInputIMEIActivity screen, String imei) {
        if (imei != null) {
            ((EditText) screen.findViewById(R.id.editText_input)).setText(imei);
        }
        drain();
        tap(screen.findViewById(R.id.textView_button));
        AppRun.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return AppRun.next(screen, ScActiveActivity.class);
    }

    /** Fills the rest of the activation form as an owner would (ID photo, region, address) and submits it. */
    private static ScActiveActivity fillAndSubmit(ScActiveActivity form) {
        AppRun.waitFor(() -> text(form.getWindow().getDecorView(), R.id.textView_imeiNumber).length() > 0);
        if (((TextView) form.findViewById(R.id.textView_ownerName)).getText().length() == 0) {
            ((EditText) form.findViewById(R.id.textView_ownerName)).setText("Han Meimei");
            chooseOption(form, R.id.linearLayout_idType, form.getString(R.string.id_card));
            ((EditText) form.findViewById(R.id.textView_idNumber)).setText("110101199001011234");
        }
        ((EditText) form.findViewById(R.id.textView_mobileNumber)).setText("13912345678");
        if (form.getCertificateBitmap() == null) {
            chooseOption(form, R.id.textView_upload, form.getString(R.string.pick_from_album));
            ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
            Uri photo = Uri.parse("content://gallery.test/images/7");
            File file = picture(Color.GRAY, null);
            shadowOf(form.getContentResolver()).registerInputStreamSupplier(photo, () -> open(file));
            shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        }
        tap(form.findViewById(R.id.imageView_area));
        AppRun.waitFor(() -> form.getPickerDialog() != null && form.getAreaPicker() != null
                && form.getAreaPicker().getSelectedItem() != null);
        tap(form.getPickerDialogView().findViewById(R.id.textView_next));
        ((EditText) form.findViewById(R.id.textView_address)).setText("1 Century Avenue");
        drain();
        tap(form.findViewById(R.id.textView_submit));
        AppRun.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        return form;
    }

    /** Taps the view that opens a bottom sheet of options, then the option with that text. */
    private static void chooseOption(Activity activity, int opener, String option) {
        activity.findViewById(opener).performClick();
        AppRun.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        View item = find(sheet.getWindow().getDecorView(), option);
        assertNotNull("no option " + option, item);
        item.performClick();
        AppRun.idle();
    }

    private static View find(View view, String text) {
        return find(view, text, true);
    }

    private static View find(View view, String text, boolean clickable) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && (!clickable || view.hasOnClickListeners())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, clickable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static InputStream open(File file) {
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JPEG of the test's own: plain colour, or the QR code of text. */
    private static File picture(int color, String qrText) {
        try {
            Bitmap bitmap;
            if (qrText == null) {
                bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(color);
            } else {
                BitMatrix matrix = new QRCodeWriter().encode(qrText, BarcodeFormat.QR_CODE, 300, 300);
                bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
                for (int x = 0; x < matrix.getWidth(); x++) {
                    for (int y = 0; y < matrix.getHeight(); y++) {
                        bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                    }
                }
            }
            File file = File.createTempFile("picture", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            return file;
        } catch (IOException | com.google.zxing.WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    private static File qrPicture(String text) {
        return picture(0, text);
    }

    /** The gallery's answer to the scanner's query: one row whose data column is the picture's path. */
    private static final class PathCursor extends BaseCursor {
        private final String path;

        PathCursor(String path) {
            this.path = path;
        }

        @Override
        public boolean moveToFirst() {
            return true;
        }

        @Override
        public int getColumnIndex(String column) {
            return 0;
        }

        @Override
        public String getString(int index) {
            return path;
        }

        @Override
        public void close() {
        }
    }
}
