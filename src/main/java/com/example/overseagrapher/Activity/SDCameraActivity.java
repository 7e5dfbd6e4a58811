/*
 * BaseActivity subclass with a null presenter, which BaseActivity skips attaching, layout id 0 and
 * empty init hooks.
 */
package com.example.overseagrapher.Activity;

import com.example.overseagrapher.Activity.Base.BaseActivity;

import mvp.BasePresenter;

public class SDCameraActivity extends BaseActivity {
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
