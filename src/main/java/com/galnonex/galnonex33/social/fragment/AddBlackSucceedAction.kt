/*
 * Callback taking an optional string that ignores it and shows the add_black_succeed toast.
 */
package com.galnonex.galnonex33.social.fragment

import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.R

object AddBlackSucceedAction : (String?) -> Unit {
    override fun invoke(it: String?) {
        ViewUtils.showToastResource(R.string.add_black_succeed)
    }
}
