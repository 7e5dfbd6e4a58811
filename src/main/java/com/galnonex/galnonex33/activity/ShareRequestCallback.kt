/*
 * When invoked, marks the home screen for refresh and shows the given message as a toast.
 */
package com.galnonex.galnonex33.activity

import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.fragment.ScHomeFragment

internal object ShareRequestCallback : (String?) -> Unit {
    override fun invoke(message: String?) {
        ScHomeFragment.setNeedRefresh(true)
        ViewUtils.showToastMessage(message)
    }
}
