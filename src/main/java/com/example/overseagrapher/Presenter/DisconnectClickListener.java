/*
 * Asks the user to confirm a manual disconnect from the camera. A click closes the end-side
 * drawer, and a confirmation dialog appears 150 ms later. The dialog's negative callback drops the
 * Wi-Fi link, closes the ConnectionManager singleton, resets the global connection flags and
 * finishes the activity. The positive callback does nothing.
 */
package com.example.overseagrapher.Presenter;

import android.os.Handler;
import android.view.View;

import androidx.core.view.GravityCompat;

import com.example.overseagrapher.DialogFragment.IosAlertDialog;
import com.example.overseagrapher.R;

/**
 * 断开连接点击监听器
 * 处理断开连接请求
 */
public class DisconnectClickListener implements View.OnClickListener {
    public final MenuPresenter presenter;

    public DisconnectClickListener(MenuPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // 关闭抽屉菜单
        presenter.getMvpView().getDrawerLayout().closeDrawer(GravityCompat.END);
        
        // 显示确认对话框
        presenter.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The Handler is built inside runOnUiThread, so its no-argument constructor binds
                // it to the main thread's looper and the delayed dialog is shown on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Texts are passed in the order title, message, cancel label, confirm
                        // label.
                        IosAlertDialog.getInstance()
                                .setTexts(
                                        presenter.activity.getStringById(R.string.permissionalerttitlre).toString(),
                                        presenter.activity.getStringById(R.string.activedisconnecttitle).toString(),
                                        presenter.activity.getStringById(R.string.dialogcancel).toString(),
                                        presenter.activity.getStringById(R.string.dialogconfirm).toString(),
                                        new IosAlertDialog.IosAlertDialogCallback() {
                                            @Override
                                            public void onPositiveClick() {
                                            }

                                            @Override
                                            public void onNegativeClick() {
                                                // 关闭连接并结束活动
                                                presenter.wifiLinkUtil.disconnectWifi();
                                                app.net.ConnectionManager.Holder.INSTANCE.close();
                                                state.AppState.cameraConnected = false;
                                                state.AppState.connectState = 0;
                                                presenter.activity.finish();
                                            }
                                        })
                        .show(presenter.activity.getSupportFragmentManager());
                    }
                }, 150L);
            }
        });
    }
}
