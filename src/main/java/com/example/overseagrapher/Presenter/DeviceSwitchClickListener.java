/*
 * Handles a click on the device switcher by turning the pull-down icon to 180 degrees over 500 ms.
 * When the presenter's repository has a current device, it then opens ChooseDeviceDialog with the
 * saved device list, the Wi-Fi helper and the progress HUD. The dialog's callbacks go to
 * AddDeviceClickListener.
 */
package com.example.overseagrapher.Presenter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.example.overseagrapher.Bean.DeviceInfo;
import com.example.overseagrapher.DialogFragment.ChooseDeviceDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备切换点击监听器
 * 处理设备切换按钮的点击事件
 */
public class DeviceSwitchClickListener implements View.OnClickListener {
    public final MenuPresenter presenter;

    public DeviceSwitchClickListener(MenuPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // 执行点击动画
        ViewPropertyAnimator animator = presenter.getMvpView().getPullDownIcon().animate();
        animator.setDuration(500);
        animator.rotation(180.0f);
        animator.start();
        
        // 检查当前设备
        if (presenter.deviceRepository.getCurrentDevice() == null) {
            return;
        }
        
        // 获取设备列表并显示选择对话框
        List<DeviceInfo> deviceList = presenter.deviceRepository.getDeviceList();
        Bundle args = new Bundle();
        // The cast needs getDeviceList to return an ArrayList, otherwise it throws
        // ClassCastException.
        args.putParcelableArrayList("DATAS", (ArrayList) deviceList);
        args.putParcelable("DATAS1", presenter.wifiLinkUtil);
        args.putParcelable("DATAS2", presenter.progressHud);
        
        ChooseDeviceDialog dialog = new ChooseDeviceDialog();
        dialog.bundle = args;
        dialog.listener = new AddDeviceClickListener(presenter);
        dialog.show(presenter.activity.getSupportFragmentManager(), dialog.tag);
    }
}
