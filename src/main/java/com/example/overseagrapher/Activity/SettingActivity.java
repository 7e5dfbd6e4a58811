/*
 * Shows a settings list built locally from the cached device info, then asks the camera for its
 * status and writes the returned values into the matching rows. initView wires the presenter with
 * the list, its adapter and the click listener, and initData sends the status request behind a
 * loading dialog. The reply arrives on an okhttp thread in RequestCallback, which parses the XML
 * and posts SuccessRunnable to the UI thread to call applyStatus. Rows are addressed by fixed list
 * positions, so buildItems and the ROW_ constants must keep the same order.
 */
package com.example.overseagrapher.Activity;

import android.os.Bundle;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.overseagrapher.Activity.Base.BaseWifiActivity;
import com.example.overseagrapher.Activity.Base.BaseWifiAndTitleActivity;
import com.example.overseagrapher.Bean.DeviceInfo;
import com.example.overseagrapher.Bean.SettingItemInfo;
import com.example.overseagrapher.Bean.SettingMultiItemEntity;
import com.example.overseagrapher.DialogFragment.IosSureDialog;
import com.example.overseagrapher.DialogFragment.LoadingDialog;
import com.example.overseagrapher.DialogFragment.LoadingSuccessDialog;
import com.example.overseagrapher.Presenter.SettingItemClickListener;
import com.example.overseagrapher.Presenter.SettingListPresenter;
import com.example.overseagrapher.R;
import com.example.overseagrapher.Utils.VersionUtil;
import com.example.overseagrapher.Utils.XmlStatusParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import camera.CameraService;
import contract.SettingView;
import mvp.BasePresenter;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import request.RequestBuilder2;

/**
 * Camera settings (drawer entry "settings", started for result 150): the device header, the
 * recording options read from the camera's status (cmd 3014) and changed through
 * SettingItemClickListener, and the rows leading to Wi-Fi, firmware, about, format and reset.
 */
public class SettingActivity extends BaseWifiAndTitleActivity<SettingView, SettingListPresenter>
        implements SettingView, BaseWifiActivity.WifiStateListener {

    // Row positions; SettingItemClickListener switches on the same numbers.
    public static final int ROW_RECORD_QUALITY = 2;
    public static final int ROW_TIME_LAPSE = 3;
    public static final int ROW_REALTIME = 4;
    public static final int ROW_VOICE = 5;
    public static final int ROW_INFRARED = 6;
    public static final int ROW_VIDEO_QUALITY = 7;
    /**
     * Positions count from the header at index 0: the firmware row is the eleventh item added,
     * after the header, two section titles, six recording rows and the Wi-Fi row.
     */
    public static final int ROW_FIRMWARE = 10;

    @BindView(R.id.activity_setting_rcy)
    public RecyclerView activity_setting_rcy;
    @BindView(R.id.activity_setting_empty_btn_connect)
    public Button activity_setting_empty_btn_connect;

    @Override
    public BasePresenter createPresenter() {
        return new SettingListPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        super.initView();
        updateTitleBar(R.drawable.back_b_icon, getStringById(R.string.settingtitle).toString(), false,
                R.color.locl_album_text_color_01, 0, false, "", 0, 0);
        SettingListPresenter presenter = presenter3;
        presenter.progressHud = progressHud;
        presenter.requestHandler = deviceInfoHelper;
        // The order matters: the items must exist before the adapter is built from them, and the
        // adapter before the click listener is attached.
        presenter.settingItems = buildItems(deviceInfoHelper.getDeviceInfo());
        // SettingItemAdapter is an inner class of the presenter, hence the presenter.new form.
        presenter.adapter = presenter.new SettingItemAdapter(presenter.settingItems);
        presenter.adapter.setOnItemChildClickListener(new SettingItemClickListener(presenter));
        activity_setting_rcy.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.activity_setting_rcy_divider_style));
        activity_setting_rcy.addItemDecoration(divider);
        activity_setting_rcy.setAdapter(presenter.adapter);
    }

    @Override
    public void initData() {
        Bundle bundle = new Bundle();
        bundle.putString("LOADINGSTR", getStringById(R.string.loadinging).toString());
        LoadingDialog loadingDialog = new LoadingDialog().withArguments(bundle);
        loadingDialog.show(getSupportFragmentManager(), loadingDialog.TAG);
        // The loading dialog is handed to the callback, which dismisses it on failure and on
        // success alike.
        CameraService.Sender.send(new RequestBuilder2("3014").build(), new RequestCallback(this, loadingDialog));
    }

    /**
     * The first argument of each row is its item type; the position of each row in this list is
     * what applyStatus relies on, so inserting or reordering rows means changing the ROW_
     * constants too.
     */
    private ArrayList<SettingMultiItemEntity> buildItems(DeviceInfo device) {
        ArrayList<SettingMultiItemEntity> items = new ArrayList<>();
        // With no cached device, the header and firmware rows get empty text instead of failing.
        String name = device == null ? "" : device.getDeviceNickName();
        String sn = device == null ? "" : device.getDeviceSnCode();
        items.add(row(1, name, sn, false));
        items.add(row(2, text(R.string.settingrecordtitle), "", false));
        items.add(row(3, text(R.string.settingrecordquality), "", false));
        items.add(row(3, text(R.string.settingtimelapse), "", false));
        items.add(row(4, text(R.string.settingrealtime), "", false));
        items.add(row(4, text(R.string.settingvoice), "", false));
        items.add(row(4, text(R.string.settinginfrared), "", false));
        items.add(row(3, text(R.string.settingvideoquality), "", false));
        items.add(row(2, text(R.string.settingdevicetitle), "", false));
        items.add(row(5, text(R.string.wifititle), "", false));
        // The firmware row's flag comes from VersionUtil.isNewer, given the current firmware
        // version first and the new one second, and it is false when no device is cached.
        boolean newer = device != null && VersionUtil.isNewer(device.getDeviceFirmVersion(), device.getDeviceNewFirmVersion());
        items.add(row(6, text(R.string.firmtitle), device == null ? "" : device.getDeviceFirmVersion(), newer));
        items.add(row(5, text(R.string.devicetitle), "", false));
        items.add(row(7, text(R.string.settingformatsdcardrow), "", false));
        items.add(row(7, text(R.string.settingrecoveryrow), "", false));
        return items;
    }

    private static SettingMultiItemEntity row(int type, String first, String second, boolean checked) {
        // A null second text is stored as empty, so the item never holds null there; the first
        // text is passed through unchanged.
        return new SettingMultiItemEntity(type, new SettingItemInfo(0, first, second == null ? "" : second, checked));
    }

    private String text(int resId) {
        return getStringById(resId).toString();
    }

    /** Puts the camera's current values (status map: command number to value) into the rows. */
    public void applyStatus(Map<String, String> status) {
        SettingListPresenter presenter = presenter3;
        String record = status.get("2002");
        if (record != null) {
            // Value "0" shows settingvh, and any other value that is present shows settingvl.
            setSecond(ROW_RECORD_QUALITY, "0".equals(record) ? text(R.string.settingvh) : text(R.string.settingvl));
        }
        String lapse = status.get("2201");
        if (lapse != null) {
            // 2201 par = 1 - picker index: 1 is the 3-minute entry, 0 the 1-minute one.
            setSecond(ROW_TIME_LAPSE, ("1".equals(lapse) ? "3" : "1") + text(R.string.sdcardmin));
        }
        // A missing key leaves a switch row as it was; a present value checks it only when it is
        // exactly "1".
        setChecked(ROW_REALTIME, status.get("9101"));
        setChecked(ROW_VOICE, status.get("2040"));
        setChecked(ROW_INFRARED, status.get("2008"));
        String quality = status.get("2011");
        if (quality != null) {
            // 2011 par = 2 - picker index: 2 high, 1 medium, 0 low.
            int res = "2".equals(quality) ? R.string.sdcardhight : "1".equals(quality) ? R.string.sdcardmedium : R.string.sdcardlow;
            setSecond(ROW_VIDEO_QUALITY, text(res));
        }
        presenter.adapter.notifyDataSetChanged();
    }

    private void setSecond(int position, String value) {
        // Positions index settingItems directly, so they assume the list from buildItems and would
        // throw on a shorter one.
        presenter3.settingItems.get(position).getSettingItemInfo().setSecondStr(value);
    }

    private void setChecked(int position, String value) {
        if (value != null) {
            presenter3.settingItems.get(position).getSettingItemInfo().setHasChecked("1".equals(value));
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return activity_setting_rcy;
    }

    @Override
    public void onWifiConnected(String ssid) {
    }

    @Override
    public void onWifiDisconnected() {
        // Only the screen on top reacts, so settings raises no dialog while another screen is
        // showing; confirming calls finishAll on the activity stack.
        if (activityStack.isTopActivity(this)) {
            IosSureDialog.getInstance().setResIds(R.string.permissionalerttitlre, R.string.dialogwifidisconnect, R.string.dialogconfirm, new IosSureDialog.IosSureDialogCallback() {
                @Override
                public void onConfirm(IosSureDialog dialog) {
                    activityStack.finishAll();
                }
            }).show(getSupportFragmentManager());
        }
    }

    @Override
    public void onPasswordError() {
    }

    /** Reply to the status request; the rows are filled on the UI thread by SuccessRunnable. */
    public static class RequestCallback implements Callback {
        /**
         * Reference to the activity, used to reach the UI thread, its HUD and its strings after
         * the call returns.
         */
        public final SettingActivity this$0;
        public final LoadingDialog loadingDialog;

        public RequestCallback(SettingActivity activity, LoadingDialog loadingDialog) {
            this.this$0 = activity;
            this.loadingDialog = loadingDialog;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // okhttp calls back on a background thread, so the dialog and HUD are touched only
            // inside runOnUiThread.
            this$0.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismissDialog();
                    this$0.progressHud.showError(this$0.getStringById(R.string.loadingsdcarderror).toString());
                }
            });
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // A missing body is parsed as an empty byte array rather than skipped, so it takes the
            // parser's failure path.
            byte[] body = response.body() == null ? new byte[0] : response.body().bytes();
            Map<String, String> status;
            try {
                status = XmlStatusParser.parseStatusMap(body);
            } catch (Exception e) {
                // Parse errors are wrapped and sent through onFailure, so the loading dialog
                // closes and the error shows just as for a network failure.
                onFailure(call, new IOException(e));
                return;
            }
            // Parsing stays on the okhttp thread; only applying the map is posted to the UI
            // thread.
            this$0.runOnUiThread(new SuccessRunnable(this, status));
        }

        public static class SuccessRunnable implements Runnable {
            public final RequestCallback this$1;
            public final Map<String, String> status;

            public SuccessRunnable(RequestCallback callback, Map<String, String> status) {
                this.this$1 = callback;
                this.status = status;
            }

            @Override
            public void run() {
                SettingActivity activity = this$1.this$0;
                // Rows are filled before the loading dialog closes, then a success notice is shown
                // with 1500 passed to showForDuration as its duration.
                activity.applyStatus(status);
                this$1.loadingDialog.dismissDialog();
                Bundle bundle = new Bundle();
                bundle.putString("LOADINGSTR", activity.getResources().getString(R.string.loading_success));
                LoadingSuccessDialog.showForDuration(activity.getSupportFragmentManager(), bundle, 1500);
            }
        }
    }
}
