/*
 * Hosts the connected-camera main screen: a ViewPager with a MagicIndicator tab strip, a side
 * drawer menu and a selection bar that can replace the tabs. initData wires the views to a
 * MenuPresenter, which holds the drawer adapter, the device repository and an output stream used
 * as a log file. It then requests device info with code "3014" and opens a timestamped emr log
 * file. EventBus handlers on the main thread react to device responses, SD-card delete-mode events
 * and tab dropdown state. onDestroy stops SocketService, resets AppState and deletes the temp file
 * tracked by tempFileUtil.
 */
package com.example.overseagrapher.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.example.overseagrapher.Activity.Base.BaseWifiActivity;
import com.example.overseagrapher.Bean.DeviceInfo;
import com.example.overseagrapher.Bean.DeviceResponseBean;
import com.example.overseagrapher.Bean.MagicIndicatorItemBean;
import com.example.overseagrapher.Bean.SdDeleteBean;
import com.example.overseagrapher.Bean.SdcardShowChooseCallBackBean;
import com.example.overseagrapher.DialogFragment.EmrDialog;
import com.example.overseagrapher.DialogFragment.IosAlertDialog;
import com.example.overseagrapher.DialogFragment.IosSureDialog;
import com.example.overseagrapher.Fragment.Base.BaseFragment;
import com.example.overseagrapher.Fragment.FragmentRegistry;
import com.example.overseagrapher.Fragment.RealTimeFragment;
import com.example.overseagrapher.Presenter.DeviceInfoCallback;
import com.example.overseagrapher.Presenter.DisconnectClickListener;
import com.example.overseagrapher.Presenter.DrawerItemClickListener;
import com.example.overseagrapher.Presenter.DrawerToggleClickListener;
import com.example.overseagrapher.Presenter.DrawerToggleClickListener2;
import com.example.overseagrapher.Presenter.DeviceSwitchClickListener;
import com.example.overseagrapher.Presenter.MenuPresenter;
import com.example.overseagrapher.Presenter.SdDeleteClickListener;
import com.example.overseagrapher.R;
import com.example.overseagrapher.Service.SocketService;

import app.ui.IndicatorAdapter;
import app.ui.PageChangeListener;
import app.ui.SpacerDrawable;

import state.AppState;

import camera.CameraService;

import scan.ScanManagerBase;

import mvp.BasePresenter;

import contract.ActiveMainView;

import request.RequestBuilder2;

import app.ftp.CameraClient;

import scroll.ScrollHelper;

import app.media.NoOpLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActiveMainActivity extends BaseWifiActivity<ActiveMainView, MenuPresenter>
        implements ActiveMainView,
        BaseWifiActivity.WifiStateListener {
    /**
     * Read only by getSelectCallBack, which ignores it while it is null or while its tag is not a
     * Boolean.
     */
    public View selectedTabView;
    @BindView(R.id.activity_active_main_vp)
    public ViewPager activity_active_main_vp;
    @BindView(R.id.activity_active_main_mid)
    public MagicIndicator activity_active_main_mid;
    @BindView(R.id.activity_active_main_iv_menu)
    public ImageView activity_active_main_iv_menu;
    @BindView(R.id.activity_active_main_iv_pull_down)
    public ImageView activity_active_main_iv_pull_down;
    @BindView(R.id.activity_activity_drl_01)
    public DrawerLayout activity_activity_drl_01;
    @BindView(R.id.activity_active_main_tv_camera)
    public TextView activity_active_main_tv_camera;
    @BindView(R.id.activity_active_main_tv_selected)
    public TextView activity_active_main_tv_selected;
    @BindView(R.id.activity_active_main_tv_cancel)
    public TextView activity_active_main_tv_cancel;
    @BindView(R.id.activity_active_main_constraintLayout_02)
    public ConstraintLayout activity_active_main_constraintLayout_02;
    @BindView(R.id.pre_menu_headlayout_iv_close)
    public ImageView preMenuClose;
    @BindView(R.id.pre_menu_lv)
    public ListView pre_menu_lv;
    @BindView(R.id.activity_active_main_iv_disconnect)
    public ImageView activity_active_main_iv_disconnect;
    /**
     * Created once and reused if initData runs again, so the ViewPager keeps a single adapter
     * instance.
     */
    public ActiveMainPagerAdapter pagerAdapter;

    public static final int DEFAULT_INDEX = 0;

    @Override
    public BasePresenter createPresenter() {
        return new MenuPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_active_main;
    }

    /**
     * Appends every response to the presenter's log stream as a line of the form
     * "<time>:cmd=3020,status=8". Only cmd 3020 with status 8 or 9 changes the UI: status 8 shows
     * the shared EmrDialog, and status 9 dismisses it if it is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dispatchDeviceResopnse(DeviceResponseBean b) {
        if (b == null) return;
        MenuPresenter presenter = presenter2;
        Objects.requireNonNull(presenter);
        String cmd = b.getCmd(), status = b.getStatus();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String log = sdf.format(new Date()) + ":cmd=" + cmd + ",status=" + status + "\n";
        // outputStream stays null if the log file could not be opened in initData; responses are
        // then handled without logging.
        if (presenter.outputStream != null) {
            try {
                presenter.outputStream.write(log.getBytes());
                presenter.outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Becomes true only in landscape, and is then passed on as the dialog's isVerticalLayout.
        boolean horizontal = false;
        // A null or empty status skips both branches, so the response is only logged.
        if (!TextUtils.isEmpty(status)) {
            if (cmd.equals(String.valueOf(3020)) && status.equals(String.valueOf(8))) {
                // The dialog is a lazily created shared instance, so the status-9 branch dismisses
                // the same object that status 8 showed.
                if (EmrDialog.instance == null) EmrDialog.instance = new EmrDialog();
                EmrDialog emr = EmrDialog.instance;
                int icon = R.drawable.d_alarm_icon, title = R.string.realtimeemrtitle, msg = R.string.realtimeemrmsg;
                BaseActivity activity = presenter.activity;
                Objects.requireNonNull(activity.sessionManager);
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    horizontal = true;
                Objects.requireNonNull(emr);
                if (icon == 0 || title == 0 || msg == 0) emr = null;
                else {
                    // The resource ids are written onto the shared instance before each show;
                    // iconResId is stored on the class, and autoDismissMillis is set to 0.
                    EmrDialog.iconResId = icon;
                    emr.titleResId = title;
                    emr.messageResId = msg;
                    emr.autoDismissMillis = 0;
                    emr.isVerticalLayout = horizontal;
                }
                FragmentManager manager = presenter.activity.getSupportFragmentManager();
                Objects.requireNonNull(emr);
                // Any exception from show is swallowed before isTimedOut is set, so a later
                // status-8 response can try again.
                try {
                    // isTimedOut works as a shown flag: show sets it, and only the status-9
                    // dismiss clears it, so repeated status-8 responses never stack dialogs.
                    if (!emr.isTimedOut) {
                        emr.show(manager, emr.tag);
                        emr.isTimedOut = true;
                    }
                } catch (Exception ignored) {
                }
            } else if (cmd.equals(String.valueOf(3020)) && status.equals(String.valueOf(9))) {
                if (EmrDialog.instance == null) EmrDialog.instance = new EmrDialog();
                EmrDialog emr = EmrDialog.instance;
                // Dismisses only while a dialog is actually showing; otherwise isTimedOut is left
                // as it is.
                if (emr.getDialog() != null && emr.getDialog().isShowing()) {
                    emr.dismiss();
                    emr.isTimedOut = false;
                }
            }
        }
    }

    /**
     * Switches the top bar between the tab strip and the selection bar. Type 1 hides the
     * indicator, shows the container with the bean's text and arms the cancel button; type 2 only
     * updates the text; type 3 brings the indicator back and hides the container. Any other type
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dispatchSdDeleteBean(SdDeleteBean bean) {
        if (bean == null) return;
        MenuPresenter presenter = presenter2;
        Objects.requireNonNull(presenter);
        int type = bean.getType();
        switch (type) {
            case 1:
                presenter.getView().getIndicator().setVisibility(View.GONE);
                presenter.getView().getIndicator().setClickable(false);
                presenter.getView().getContainerLayout().setVisibility(View.VISIBLE);
                presenter.getView().getSelectedTextView().setText(bean.getValue());
                // Each type-1 event installs a new SdDeleteClickListener, replacing the previous
                // one.
                presenter.getView().getCancelTextView().setOnClickListener(new SdDeleteClickListener(presenter));
                break;
            case 2:
                presenter.getView().getSelectedTextView().setText(bean.getValue());
                break;
            case 3:
                presenter.getView().getIndicator().setVisibility(View.VISIBLE);
                presenter.getView().getIndicator().setClickable(true);
                presenter.getView().getContainerLayout().setVisibility(View.GONE);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSelectCallBack(SdcardShowChooseCallBackBean bean) {
        // The tag must already be a Boolean, so a tab view that never had one is left untouched.
        if (null != bean && null != selectedTabView && selectedTabView.getTag() instanceof Boolean) {
            // Assumes selectedTabView is a CommonPagerTitleView whose first child contains the
            // title arrow image.
            ImageView iv = ((CommonPagerTitleView) selectedTabView).getChildAt(0).findViewById(R.id.activity_active_main_mgi_item_iv_title);
            boolean shouldShow = bean.getShouldShow();
            if (shouldShow) {
                iv.setImageResource(R.drawable.pull_up_icon);
                selectedTabView.setTag(shouldShow);
            } else {
                iv.setImageResource(R.drawable.pull_down_icon);
                selectedTabView.setTag(shouldShow);
            }
        }
    }

    @Override
    public void initData() {
        // 初始化状态跟踪变量
        AppState.isActive = true;
        // 初始化标签列表
        List<MagicIndicatorItemBean> itemBeans = new ArrayList<>();
        itemBeans.clear();
        // The first tab gets no arrow icons (0, 0); the second gets the pull-down and pull-up
        // icons for its dropdown state.
        itemBeans.add(new MagicIndicatorItemBean(getStringById(R.string.activerealtime).toString(), 0, 0));
        // 添加文件管理标签
        itemBeans.add(new MagicIndicatorItemBean(getStringById(R.string.activesdcard).toString(), R.drawable.pull_down_icon, R.drawable.pull_up_icon));
        //设置导航器
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode makes the titles share the navigator's width instead of scrolling.
        commonNavigator.setAdjustMode(true);
        // 创建标签适配器
        IndicatorAdapter adapter = new IndicatorAdapter(this, itemBeans);
        // 设置适配器
        commonNavigator.setAdapter(adapter);
        // 将导航器添加到指示器
        activity_active_main_mid.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // The SpacerDrawable is drawn only between titles, not at the outer edges.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new SpacerDrawable(this));
        ScrollHelper scrollHelper = new ScrollHelper(activity_active_main_mid);
        // 创建自定义插值器
        OvershootInterpolator interpolator = new OvershootInterpolator(2.0f);
        // The indicator animates with an overshoot of tension 2.0 and a duration of 300;
        // PageChangeListener drives it from ViewPager page changes.
        scrollHelper.interpolator = interpolator;
        scrollHelper.duration = 300;
        PageChangeListener listener = new PageChangeListener(this, scrollHelper);
        activity_active_main_vp.addOnPageChangeListener(listener);
        if (pagerAdapter == null) {
            pagerAdapter = new ActiveMainPagerAdapter(getSupportFragmentManager());
        }
        activity_active_main_vp.setAdapter(pagerAdapter);
        // The presenter receives the base activity's shared helpers here. These assignments must
        // come before the calls below that read deviceRepository, and before the listeners are
        // bound.
        MenuPresenter presenter = presenter2;
        presenter.deviceRepository = deviceInfoHelper;
        presenter.progressHud = progressHud;
        // permissionCallbackRef.value must hold a ScanManagerBase when initData runs, or this cast
        // throws.
        presenter.firmwareDao = (ScanManagerBase) permissionCallbackRef.value;
        presenter.wifiLinkUtil = wifiLinkUtil;
        // The adapter is attached only when the list has none, so repeated initData calls keep the
        // existing one.
        if (presenter.getView().getPreMenuListView().getAdapter() == null) {
            if (presenter.menuAdapter == null) {
                presenter.menuAdapter = presenter.new MenuAdapter();
            }
            presenter.getView().getPreMenuListView().setAdapter(presenter.menuAdapter);
        }
        // Device info may be null if none is cached yet; the camera label is then left unchanged.
        DeviceInfo deviceInfo = presenter.deviceRepository.getDeviceInfo();
        if (deviceInfo != null) {
            presenter.getView().getCameraTextView().setText(deviceInfo.getDeviceNickName());
        }
        DeviceInfoCallback callback = new DeviceInfoCallback(presenter);
        CameraService service = CameraClient.service;
        RequestBuilder2 requestBuilder = new RequestBuilder2("3014");
        Objects.requireNonNull(service);
        CameraService.Sender.send(requestBuilder.build(), callback);
        // For a storage directory "/x", the name becomes "/x/emr", then the six date-time fields
        // joined by hyphens, then ".txt".
        String fileName = AppState.storageDir + "/emr";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        fileName += dateFormat.format(new Date()) + ".txt";
        // mkdirs makes sure the directory exists before the stream opens; its result is not
        // checked. An open failure is caught below and leaves outputStream unassigned.
        new java.io.File(AppState.storageDir).mkdirs();
        try {
            presenter.outputStream = new FileOutputStream(fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Click listeners are bound last, once the presenter holds every dependency assigned
        // above.
        presenter.getView().getPreMenuCloseIcon().setOnClickListener(new DrawerToggleClickListener(presenter));
        presenter.getView().getCameraTextView().setOnClickListener(new DeviceSwitchClickListener(presenter));
        presenter.getView().getDisconnectIcon().setOnClickListener(new DisconnectClickListener(presenter));
        presenter.getView().getMenuIcon().setOnClickListener(new DrawerToggleClickListener2(presenter));
        presenter.getView().getPreMenuListView().setOnItemClickListener(new DrawerItemClickListener(presenter));
    }

    @Override
    public void initView() {
        super.initView();
        // Turns off the base class's swipe-back flag for this screen.
        swipeBackEnabled = Boolean.FALSE;
    }

    @Override
    public ImageView getMenuIcon() {
        return activity_active_main_iv_menu;
    }

    @Override
    public ImageView getPullDownIcon() {
        return activity_active_main_iv_pull_down;
    }

    @Override
    public MagicIndicator getIndicator() {
        return activity_active_main_mid;
    }

    @Override
    public ImageView getPreMenuCloseIcon() {
        return preMenuClose;
    }

    @Override
    public ListView getPreMenuListView() {
        return pre_menu_lv;
    }

    @Override
    public DrawerLayout getDrawerLayout() {
        return activity_activity_drl_01;
    }

    @Override
    public TextView getCameraTextView() {
        return activity_active_main_tv_camera;
    }


    @Override
    public TextView getSelectedTextView() {
        return activity_active_main_tv_selected;
    }

    @Override
    public TextView getCancelTextView() {
        return activity_active_main_tv_cancel;
    }

    @Override
    public ConstraintLayout getContainerLayout() {
        return activity_active_main_constraintLayout_02;
    }

    @Override
    public void onWifiConnected(String name) {

    }

    @Override
    public void onWifiDisconnected() {
        // As on the other screens, only the activity at the top of the stack shows the dialog, and
        // confirming closes every activity.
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

    @Override
    public ImageView getDisconnectIcon() {
        return activity_active_main_iv_disconnect;
    }

    /**
     * Portrait sets the pager height to 0, and landscape to -1 (MATCH_PARENT); any other
     * orientation keeps the current height. The same two values are applied through the
     * RealTimeFragment callback in getItem.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup.LayoutParams layoutParams = activity_active_main_vp.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.height = 0;
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.height = -1;
        }
        activity_active_main_vp.setLayoutParams(layoutParams);
    }

    /**
     * Clears the active flag and resets selectedIndex to -1 after stopping SocketService. If
     * tempFileUtil holds a path, the file is deleted when it exists, and the entry is cleared
     * either way.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Intent intent = new Intent();
        intent.setClass(this, SocketService.class);
        stopService(intent);
        AppState.isActive = false;
        AppState.selectedIndex = -1;
        if (tempFileUtil.exists()) {
            String path = tempFileUtil.getPath();
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            tempFileUtil.clear(path);
        }
    }

    /**
     * Keys other than back return false and are reported as unhandled. Back opens a confirm dialog
     * and returns true, so the activity is not finished directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return false;
        IosAlertDialog.getInstance().setTexts(getStringById(R.string.permissionalerttitlre).toString(),
                getStringById(R.string.activedisconnecttitle).toString(),
                getStringById(R.string.dialogcancel).toString(), getStringById(R.string.dialogconfirm).toString(), new IosAlertDialog.IosAlertDialogCallback() {
                    @Override
                    public void onPositiveClick() {

                    }

                    // The negative button disconnects Wi-Fi and finishes this screen; the positive
                    // button has no action.
                    @Override
                    public void onNegativeClick() {
                        wifiLinkUtil.disconnectWifi();
                        finish();
                    }
                }).show(getSupportFragmentManager());
        return true;
    }

    /**
     * Refreshes the camera label from the repository each time the screen resumes, so a nickname
     * stored in the meantime is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        MenuPresenter presenter = presenter2;
        DeviceInfo deviceInfo = presenter.deviceRepository.getDeviceInfo();
        if (deviceInfo != null) {
            presenter.getView().getCameraTextView().setText(deviceInfo.getDeviceNickName());
        }
    }

    /**
     * Serves the fragments held by the FragmentRegistry singleton instead of creating new ones, so
     * the count and order follow that registry's list.
     */
    public class ActiveMainPagerAdapter extends FragmentPagerAdapter {
        public ActiveMainPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return FragmentRegistry.SingletonHolder.instance.getFragments().size();
        }

        @Override
        public Fragment getItem(int position) {
            // The fragment at position 0 must be a RealTimeFragment, or the cast below throws.
            BaseFragment fragment = (BaseFragment) FragmentRegistry.SingletonHolder.instance.getFragments().get(position);
            switch (position) {
                case 0:
                    ((RealTimeFragment) fragment).playerCallback = new NoOpLogger() {
                        @Override
                        public void logBug(String topic, Object... args) {
                            ViewGroup.LayoutParams layoutParams = activity_active_main_vp.getLayoutParams();
                            layoutParams.height = 0;
                            activity_active_main_vp.setLayoutParams(layoutParams);
                        }

                        @Override
                        public void logJson(String topic, Object... args) {
                            ViewGroup.LayoutParams lp = activity_active_main_vp.getLayoutParams();
                            lp.height = -1;
                            activity_active_main_vp.setLayoutParams(lp);
                        }
                    };
                    break;
                case 1:
                    // The fragment at position 1 gets progressHud as a Parcelable under the key
                    // "DATAS".
                    Bundle b = new Bundle();
                    b.putParcelable("DATAS", progressHud);
                    fragment.setArguments(b);
                    break;
            }
            return fragment;
        }

    }
}
