/*
 * Screen for the black list that supplies only its layout, leaves initView empty, and asks the
 * base activity for a transparent bar without full screen.
 */
package com.galnonex.galnonex33.social.activity

import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.activity.ScBaseActivity

class ScBlackListActivity : ScBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_black_list
    }

    override fun initView() {
    }

    override fun isTransparentBar(): Boolean {
        return true
    }

    override fun isFullScreen(): Boolean {
        return false
    }
}
