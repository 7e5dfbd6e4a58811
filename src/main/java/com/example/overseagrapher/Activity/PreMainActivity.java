/*
 * Home screen shown before a device connection: it shows the bound device, or a no-device state,
 * and hosts a side drawer menu. Most of the work happens in onResume. It hands the base activity's
 * shared helpers to the DrawerPresenter, sets the title from the bound device and posts a view
 * update. It installs the drawer adapter once, shows a firmware-install notice when AppState flags
 * it, and attaches fresh click listeners that all act through the presenter. Losing wifi shows a
 * dialog that finishes every activity.
 */
package com.example.overseagrapher.Activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import com.example.overseagrapher.Activity.Base.BaseTitleActivity;
import com.example.overseagrapher.Activity.Base.BaseWifiActivity;
import com.example.overseagrapher.Bean.DeviceInfo;
import com.example.overseagrapher.DialogFragment.IosSureDialog;
import com.example.overseagrapher.Presenter.ConfirmDismissListener;
import com.example.overseagrapher.Presenter.DeviceDisplayUpdater;
import com.example.overseagrapher.Presenter.DrawerCloseClickListener;
import com.example.overseagrapher.Presenter.DrawerItemClickListener2;
import com.example.overseagrapher.Presenter.DrawerPresenter;
import com.example.overseagrapher.Presenter.DrawerToggleClickListener3;
import com.example.overseagrapher.Presenter.ConnectClickListener;
import com.example.overseagrapher.Presenter.RescanClickListener;
import com.example.overseagrapher.Presenter.RefreshClickListener;
import com.example.overseagrapher.Presenter.ResetConnectViewsRunnable;
import com.example.overseagrapher.R;

import state.AppState;

import mvp.BasePresenter;

import contract.PreMainView;

import scan.ScanManagerBase;

public class PreMainActivity extends BaseTitleActivity<PreMainView, DrawerPresenter> implements PreMainView, BaseWifiActivity.WifiStateListener {

    @BindView(R.id.pre_activity_button_01)
    public Button btnStartConnected;

    @BindView(R.id.pre_activity_textview_04)
    public TextView tvConnected;

    @BindView(R.id.pre_activity_textview_03)
    public TextView tvSnCode;

    @BindView(R.id.pre_activity_textview_01)
    public TextView tvNewVersion;

    @BindView(R.id.pre_activity_textview_02)
    public TextView tvDeviceNickName;

    @BindView(R.id.pre_activity_drl_01)
    public DrawerLayout drawerLayout;

    @BindView(R.id.pre_menu_headlayout_iv_close)
    public ImageView preMenuClose;

    @BindView(R.id.pre_menu_lv)
    public ListView pre_menu_lv;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        super.initView();
        initTransparentStatusBar();
        View mapStatusBar = findViewById(R.id.title);
        // getIdentifier returns 0 when the platform has no status_bar_height dimen, which leaves
        // statusHeight at 0 and the title view's padding untouched. Otherwise the title view is
        // padded down by the status bar height; setPadding also sets left, right and bottom
        // padding to 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusHeight = 0;
        if (resourceId > 0) {
            // 根据资源ID获取响应的尺寸值
            statusHeight = getResources().getDimensionPixelSize(resourceId);
        }

        if (statusHeight > 0) {
            mapStatusBar.setPadding(0,statusHeight,0 ,0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The presenter is given the shared helpers again on every resume, before any listener set
        // below, or the firmware check that the device rows start, can answer.
        ScanManagerBase scanManager = (ScanManagerBase) permissionCallbackRef.value;
        presenter4.deviceManager = deviceInfoHelper;
        presenter4.scanner = scanManager;
        presenter4.wifiLink = wifiLinkUtil;
        presenter4.progressHud = progressHud;
        DeviceInfo deviceInfo = deviceInfoHelper.getBoundDevice();
        // With no bound device, the title shows the no-device text and the connect views are
        // reset; connectHelper is left as it was.
        if (deviceInfo == null) {
            setTitleBar(R.drawable.icon_back, getResources().getString(R.string.nobinddevide), false, R.color.white, 0, true, null, 0, R.drawable.icon_more);
            presenter4.activity.runOnUiThread(new ResetConnectViewsRunnable(presenter4));
        } else {
            String nickName = deviceInfo.getDeviceNickName();
            // A null or empty nickname gives an empty title; otherwise underscores become spaces,
            // so "Cam_01_A" shows as "Cam 01 A". Only this branch passes true and pull_down_icon
            // to setTitleBar.
            setTitleBar(R.drawable.icon_back, TextUtils.isEmpty(nickName) ? "" : nickName.replaceAll("_", " "), true, R.color.white, R.drawable.pull_down_icon, true, null, 0, R.drawable.icon_more);
            presenter4.connectHelper = firmwareHelper;
            // runOnUiThread runs the update at once when called on the UI thread, as onResume is.
            presenter4.activity.runOnUiThread(new DeviceDisplayUpdater(presenter4, deviceInfo));
        }
        // The adapter is created lazily and set only while the list has none, so repeated resumes
        // keep one adapter. DrawerMenuAdapter is an inner class and needs the presenter instance
        // to be built.
        if (presenter4.getView().getPreMenuListView().getAdapter() == null) {
            if (presenter4.menuAdapter == null) {
                presenter4.menuAdapter = presenter4.new DrawerMenuAdapter();
            }
            presenter4.getView().getPreMenuListView().setAdapter(presenter4.menuAdapter);
        }

        // Set when a firmware install finishes; the dialog's confirm (ConfirmDismissListener)
        // clears it.
        if (AppState.firmwareInstallFinished) {
            IosSureDialog.getInstance().setResIds(R.string.permissionalerttitlre, R.string.firminstallfinish, R.string.dialogconfirm, new ConfirmDismissListener(presenter4)).show(presenter4.activity.getSupportFragmentManager());
        }

        // Listeners are built anew on each resume and replace the previous ones, since each view
        // holds a single click or item-click listener. The rescan and refresh listeners both
        // receive 1000L.
        presenter4.getView().getPreMenuClose().setOnClickListener(new DrawerCloseClickListener(presenter4));
        presenter4.getView().getBackButton().setOnClickListener(new DrawerToggleClickListener3(presenter4));
        presenter4.getView().getPreMenuListView().setOnItemClickListener(new DrawerItemClickListener2(presenter4));
        presenter4.getView().getBtnStartConnected().setOnClickListener(new ConnectClickListener(presenter4));
        presenter4.getView().getTvAction().setOnClickListener(new RescanClickListener(presenter4, 1000L));
        presenter4.getView().getMenuButton().setOnClickListener(new RefreshClickListener(presenter4, 1000L));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pre_main;
    }

    /**
     * The title label is the action view that the rescan listener is attached to.
     */
    @Override
    public TextView getTvAction() {
        return titleLabel;
    }

    @Override
    public TextView getTvSnCode() {
        return tvSnCode;
    }

    @Override
    public TextView getTvConnected() {
        return tvConnected;
    }

    @Override
    public TextView getTvNewVersion() {
        return tvNewVersion;
    }

    @Override
    public TextView getTvDeviceNickName() {
        return tvDeviceNickName;
    }

    @Override
    public BasePresenter createPresenter() {
        return new DrawerPresenter(this);
    }

    @Override
    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /**
     * getMenuButton and getArrowView return the same title-bar image, so the refresh listener and
     * any arrow handling act on one view.
     */
    @Override
    public ImageView getMenuButton() {
        return titleLabelImage;
    }

    @Override
    public View getArrowView() {
        return titleLabelImage;
    }

    @Override
    public View getConnectingLayout() {
        return tvConnected;
    }

    /**
     * Looked up by id on each call instead of being bound; findViewById returns null if the layout
     * lacks that id.
     */
    @Override
    public View getLoadingView() {
        return findViewById(R.id.pre_activity_pb_loading);
    }

    @Override
    public ImageView getBackButton() {
        return titleBackImg;
    }

    @Override
    public ImageView getPreMenuClose() {
        return preMenuClose;
    }

    @Override
    public ListView getPreMenuListView() {
        return pre_menu_lv;
    }

    @Override
    public Button getBtnStartConnected() {
        return btnStartConnected;
    }

    /**
     * Unlike the media info screen, this shows the dialog whether or not this activity is on top.
     */
    @Override
    public void onWifiDisconnected() {

        IosSureDialog.getInstance().setResIds(R.string.permissionalerttitlre, R.string.dialogwifidisconnect, R.string.dialogconfirm, new IosSureDialog.IosSureDialogCallback() {
            @Override
            public void onConfirm(IosSureDialog dialog) {
                activityStack.finishAll();
            }
        }).show(getSupportFragmentManager());
    }

    @Override
    public void onWifiConnected(String wifiName) {

    }

    @Override
    public void onPasswordError() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 150 answered with result code 200 reopens the device chooser; any
        // other result goes to super alone.
        if (requestCode == 150 && resultCode == 200) {
            presenter4.showChooseDeviceDialog();
        }
    }

}
