/*
 * Shows a searching screen whose image view runs loading_animation each time the fragment resumes.
 */
package com.example.overseagrapher.Fragment;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;

import com.example.overseagrapher.Fragment.Base.BaseFragment;
import com.example.overseagrapher.R;

public class SearchCameraFragment extends BaseFragment {

    @BindView(R.id.fragment_search_camera_iv_01)
    public ImageView fragment_search_camera_iv_01;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_camrea;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onPause() {
        super.onPause();
        Animation animation = fragment_search_camera_iv_01.getAnimation();
        if (animation != null) {
            animation.hasStarted();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh Animation is loaded on every resume, and a newly loaded one has not started, so
        // the check below passes and the animation restarts from the beginning each time.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.loading_animation);
        fragment_search_camera_iv_01.getAnimation();
        if (animation != null && !animation.hasStarted()) {
            // startAnimation replaces any animation already set on the view.
            fragment_search_camera_iv_01.startAnimation(animation);
        }
    }
}
