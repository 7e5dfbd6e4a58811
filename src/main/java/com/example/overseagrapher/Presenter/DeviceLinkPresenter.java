/*
 * Presenter for the camera connection screen that holds the link state shared by the connect
 * callbacks. Flags record whether the socket service was started, the connect push handled, the
 * probe sent and a password error seen. startSocket starts SocketService at most once per
 * presenter, and showPasswordError swaps the password-error fragment into a container. context
 * must be a BaseActivity, because both methods cast it.
 */
package com.example.overseagrapher.Presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.example.overseagrapher.Bean.DeviceInfo;
import com.example.overseagrapher.Fragment.FragmentRegistry;
import com.example.overseagrapher.Fragment.PasswordErrorFragment;
import com.example.overseagrapher.Service.SocketService;
import com.example.overseagrapher.Utils.WifiLinkUtil;

import mvp.BasePresenter;
import data.CallbackHolder;
import contract.ReadyToConnectView;
import app.net.ConnectionManager;

public class DeviceLinkPresenter extends BasePresenter<ReadyToConnectView> {
    public ConnectionManager socketConnection;
    /**
     * Starts at 0 and is only logged here.
     */
    public int heartbeatCount = 0;
    public org.greenrobot.eventbus.EventBus eventBus;
    public Context context;
    public CallbackHolder loadingHelper;
    public FragmentRegistry fragments;
    public DeviceInfo deviceInfo;
    public boolean deviceLinked = false;

    /**
     * Set by startSocket once the service is started, so later calls on the same presenter do
     * nothing.
     */
    public boolean socketStarted;
    /** The camera's "connected" push (3016/0) was handled once. */
    public boolean connectHandled;
    /** The camera probe (CameraClient.execute) was sent once for this Wi-Fi connection. */
    public boolean sessionStarted;
    public boolean passwordError;
    public WifiLinkUtil wifiLink;

    public DeviceLinkPresenter(Context context) {
        this.context = context;
    }

    /**
     * Static, taking the presenter as an argument. The ConnectionManager singleton is attached
     * only when no connection is set, and the service is started from the presenter's activity.
     */
    public static void startSocket(DeviceLinkPresenter presenter) {
        if (!presenter.socketStarted) {
            if (presenter.socketConnection == null) {
                presenter.socketConnection = ConnectionManager.SingletonHolder.INSTANCE;
            }
            Log.i(presenter.TAG, new StringBuffer().append("开启心跳:").append(presenter.heartbeatCount).toString());
            Activity activity = (BaseActivity) presenter.context;
            Intent intent = new Intent();
            intent.setClass(activity, SocketService.class);
            activity.startService(intent);
            presenter.socketStarted = true;
        }
    }

    public void showPasswordError(int containerId) {
        // Records the error for code that reads the flag; nothing here clears it.
        this.passwordError = true;
        Log.d(TAG, "notifyPasswordError: ");
        FragmentTransaction transaction = ((BaseActivity) this.context).getSupportFragmentManager().beginTransaction();
        if (FragmentRegistry.passwordErrorFragment == null) {
            FragmentRegistry.passwordErrorFragment = new PasswordErrorFragment();
        }
        // Same reuse and state-loss commit as the other fragment swaps: one PasswordErrorFragment
        // instance is kept in FragmentRegistry.
        transaction.replace(containerId, FragmentRegistry.passwordErrorFragment).commitAllowingStateLoss();
    }


}
