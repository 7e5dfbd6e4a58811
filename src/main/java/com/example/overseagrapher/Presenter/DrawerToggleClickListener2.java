/*
 * Opens the end-side drawer on click. Whenever the presenter holds no toggle, it first creates an
 * ActionBarDrawerToggle and installs it as the drawer listener.
 */
package com.example.overseagrapher.Presenter;

import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;

import com.example.overseagrapher.R;

/**
 * 抽屉打开点击监听器
 */
public class DrawerToggleClickListener2 implements View.OnClickListener {
    public final MenuPresenter presenter;

    public DrawerToggleClickListener2(MenuPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // 初始化抽屉切换器（如果尚未初始化）
        if (presenter.drawerToggle == null) {
            // The toggle uses the draweropen and drawerclose strings as its accessibility
            // descriptions.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    presenter.activity, 
                    presenter.getMvpView().getDrawerLayout(), 
                    R.string.draweropen, 
                    R.string.drawerclose);
            presenter.getMvpView().getDrawerLayout().setDrawerListener(toggle);
        }
        
        // 抽屉未打开时打开抽屉
        if (!presenter.getMvpView().getDrawerLayout().isDrawerOpen(GravityCompat.END)) {
            presenter.getMvpView().getDrawerLayout().openDrawer(GravityCompat.END);
        }
    }
}
