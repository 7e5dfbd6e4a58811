package com.example.overseagrapher.Presenter;

import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.example.overseagrapher.Bean.DeviceInfo;

import base.BasePresenter;
import common.CallbackHolder;
import contract.BaseActivityView;

/**
 * Presenter for the base activity. Callbacks use its activity reference to post work to the UI
 * thread.
 */
public class BaseActivityPresenter extends BasePresenter<BaseActivityView> {

    public CallbackHolder loadingHelper;
    public DeviceInfo deviceInfo;

    public BaseActivity activity;

    public BaseActivityPresenter(BaseActivity activity) {
        this.activity = activity;
    }


}
