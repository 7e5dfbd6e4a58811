/*
 * Supplies only the fragment_connect_success layout id through getLayoutId, and initViews sets
 * nothing up.
 */
package com.example.overseagrapher.Fragment;

import com.example.overseagrapher.Fragment.Base.BaseFragment;
import com.example.overseagrapher.R;

/**
 * 连接成功
 */
public class ConnectSuccessFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_connect_success;
    }

    @Override
    public void initViews() {

    }
}
