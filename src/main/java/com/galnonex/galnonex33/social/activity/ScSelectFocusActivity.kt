/*
 * Inflates the select-focus dialog layout as a full activity, and its initView does no setup.
 */
package com.galnonex.galnonex33.social.activity

import com.galnonex.galnonex33.R

class ScSelectFocusActivity : com.galnonex.galnonex33.activity.ScBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_select_focus_dialog
    }

    override fun initView() {
    }


}
