/*
 * Shows the fragment_password_error layout with a button that finishes the host activity on a
 * debounced click.
 */
package com.example.overseagrapher.Fragment;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.galnonex.lib.utils.DebouncedClickListener;

import com.example.overseagrapher.Fragment.Base.BaseFragment;
import com.example.overseagrapher.R;

/**
 * 密码错误
 */
public class PasswordErrorFragment extends BaseFragment {

    /**
     * The field and its id reuse the fail-to-search button name, so the password-error layout must
     * define a view with that id.
     */
    @BindView(R.id.fragment_fail_to_search_camera_btn_01)
    public Button fragment_fail_to_search_camera_btn_01;

    public static final int DEFAULT_VALUE = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_password_error;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set again on every resume; the new listener replaces the old one.
        fragment_fail_to_search_camera_btn_01.setOnClickListener(
                new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        activity.finish();
                    }
                });
    }
}
