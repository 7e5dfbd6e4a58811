/*
 * Shows the list of saved devices. initData reads the device infos from deviceInfoHelper and hands
 * both the list and the helper, as callback, to DeviceListPresenter. It then wires the presenter's
 * adapter into the RecyclerView with a LinearLayoutManager, a rename listener for item child
 * clicks and an empty-list layout. The activity is also the presenter's view, exposing the
 * recycler and container through getters. As a wifi-state listener it reacts only to
 * disconnection: when the app is active and this screen is on top, it shows a dialog whose confirm
 * finishes every activity on the stack.
 */
package com.example.overseagrapher.Activity;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.overseagrapher.Activity.Base.BaseTitleActivity;
import com.example.overseagrapher.Activity.Base.BaseWifiActivity;
import com.example.overseagrapher.Bean.DeviceInfo;
import com.example.overseagrapher.DialogFragment.IosSureDialog;
import com.example.overseagrapher.Presenter.DeviceRenameClickListener;
import com.example.overseagrapher.Presenter.DeviceListPresenter;
import com.example.overseagrapher.R;

import state.AppState;

import mvp.BasePresenter;

import contract.DeviceListView;

import java.util.List;

public class MyDeviceActivity extends BaseTitleActivity<DeviceListView,DeviceListPresenter> implements DeviceListView, BaseWifiActivity.WifiStateListener {
    @BindView(R.id.activity_my_device_rcy)
    public RecyclerView myDeviceRcy;
    @BindView(R.id.activity_my_device_container)
    public ConstraintLayout container;

    public final static int DEFAULT_INDEX=0x00;


    @Override
    public BasePresenter createPresenter() {
        // The presenter keeps this activity as its view, which is why initData can reach the
        // recycler and container through presenter4.getView().
        return new DeviceListPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_device;
    }

    @Override
    public void initData() {
        List<DeviceInfo> list=deviceInfoHelper.getDeviceInfos();
        // The list and callback are stored on the presenter before its adapter is built and
        // attached below, so the presenter already holds them when the recycler starts using the
        // adapter.
        presenter4.devices=list;
        presenter4.callback=deviceInfoHelper;
        LinearLayoutManager manager=new LinearLayoutManager(presenter4.context);
        presenter4.getView().getRecyclerView().setLayoutManager(manager);
        // An adapter already on the presenter is reused, so a second initData call does not
        // replace it or drop its state.
        if (presenter4.adapter==null){
            presenter4.adapter=presenter4.new DeviceAdapter();
        }
        presenter4.getView().getRecyclerView().setAdapter(presenter4.adapter);
        presenter4.adapter.setOnItemChildClickListener(new DeviceRenameClickListener(presenter4));
        // The empty layout is inflated against the container and is shown instead of rows when the
        // device list has no entries.
        presenter4.adapter.setEmptyView(R.layout.activity_my_device_empty, presenter4.getView().getContainer());
    }


    @Override
    public void initView() {
        super.initView();
        setTitleBar(R.drawable.back_b_icon,
                getResources().getString(R.string.draweraldevice),
                false,
                R.color.media_info_text_color_02,
                0,false,
                "",
                R.color.white, 0);
    }

    @Override
    public void onWifiDisconnected() {
        // Both checks must pass, so a disconnect while the app is in the background or while
        // another screen is on top shows no dialog.
        if (AppState.isActive&& activityStack.isTopActivity(this)){
            IosSureDialog.getInstance().setResIds(R.string.permissionalerttitlre, R.string.dialogwifidisconnect, R.string.dialogconfirm, new IosSureDialog.IosSureDialogCallback() {
                @Override
                public void onConfirm(IosSureDialog type) {
                    activityStack.finishAll();
                }
            }).show(getSupportFragmentManager());
        }
    }

    @Override
    public void onWifiConnected(String name) {

    }

    @Override
    public void onPasswordError() {

    }

    @Override
    public RecyclerView getRecyclerView() {
        return myDeviceRcy;
    }

    @Override
    public ConstraintLayout getContainer() {
        return container;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
