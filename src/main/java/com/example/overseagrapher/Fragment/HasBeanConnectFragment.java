/*
 * Shows the fragment_has_bean_connect layout, whose bound button finishes the host activity when
 * clicked.
 */
package com.example.overseagrapher.Fragment;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.example.overseagrapher.Fragment.Base.BaseFragment;
import com.example.overseagrapher.R;

public class HasBeanConnectFragment extends BaseFragment {
    @BindView(R.id.fragment_has_bean_btn_01)
    public Button fragment_has_bean_btn_01;
    
    public static final int DEFAULT_VALUE = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_has_bean_connect;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set on every resume and replaces the previous listener. It is a plain
        // View.OnClickListener, so these taps are not debounced as in the other screens here.
        fragment_has_bean_btn_01.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });
    }
}
