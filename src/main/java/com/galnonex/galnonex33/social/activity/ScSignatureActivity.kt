/*
 * Reuses the parent's screen and behaviour, changing only the title to the signature string after
 * the parent has set up its views.
 */
package com.galnonex.galnonex33.social.activity

import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.activity.ScNicknameActivity
import com.galnonex.galnonex33.ui.ScTitleBar

class ScSignatureActivity : ScNicknameActivity() {
    override fun initView() {
        super.initView()
        findViewById<ScTitleBar>(R.id.titleBar).setTitleStr(getString(R.string.signature))
    }
}
