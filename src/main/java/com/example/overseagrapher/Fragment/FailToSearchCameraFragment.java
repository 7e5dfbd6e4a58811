/*
 * Shows the fragment_fail_to_search_camera layout, whose one bound button finishes the host
 * activity on a debounced click.
 */
package com.example.overseagrapher.Fragment;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.galnonex.lib.utils.DebouncedClickListener;

import com.example.overseagrapher.Fragment.Base.BaseFragment;
import com.example.overseagrapher.R;

/**
 * 找不到设备
 */
public class FailToSearchCameraFragment extends BaseFragment {
    @BindView(R.id.fragment_fail_to_search_camera_btn_01)
    public Button fragment_fail_to_search_camera_btn_01;
    
    public static final int DEFAULT_VALUE = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fail_to_search_camera;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listener is set again on every resume and replaces the earlier one. The button field
        // must already be bound by the time onResume runs.
        fragment_fail_to_search_camera_btn_01.setOnClickListener(
                new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        activity.finish();
                    }
                });
    }
}
