/*
 * Shows the ready-connecting layout and spins its image with the loading animation while the
 * fragment is in the foreground. onResume starts the animation only if none has started. onPause
 * and onDetach cancel a started animation and clear it from the view, so a later resume starts a
 * fresh one.
 */
package com.example.overseagrapher.Fragment;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.example.overseagrapher.Fragment.Base.BaseFragment;
import com.example.overseagrapher.R;

/**
 * 准备连接
 */
public class ReadyConnectingFragment extends BaseFragment {

    @BindView(R.id.fragment_readdy_connecting_tv_01)
    public TextView fragment_readdy_connecting_tv_01;
    @BindView(R.id.fragment_readdy_connecting_iv_01)
    public ImageView fragment_readdy_connecting_iv_01;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ready_connecting;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onResume() {
        super.onResume();
        Animation animation = fragment_readdy_connecting_iv_01.getAnimation();
        // The check keeps a resume from restarting a running animation. After onPause clears it,
        // getAnimation returns null and a new one starts.
        if (null == animation || !animation.hasStarted()) {
            Animation loadingAnimation = AnimationUtils.loadAnimation(activity, R.anim.loading_animation);
            fragment_readdy_connecting_iv_01.startAnimation(loadingAnimation);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The null check covers a pause after unbind has cleared the field.
        if (fragment_readdy_connecting_iv_01 != null) {
            Animation animation = fragment_readdy_connecting_iv_01.getAnimation();
            if (null != animation && animation.hasStarted()) {
                animation.cancel();
                fragment_readdy_connecting_iv_01.setAnimation(null);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (fragment_readdy_connecting_iv_01 != null) {
            Animation animation = fragment_readdy_connecting_iv_01.getAnimation();
            if (null != animation && animation.hasStarted()) {
                animation.cancel();
                fragment_readdy_connecting_iv_01.setAnimation(null);
            }
        }
    }
}
