/*
 * Shows the add-to-blacklist success toast when invoked; the string argument is ignored.
 */
package com.galnonex.galnonex33.social.activity

import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.R

object ScBlackAddedCallback : (String?) -> Unit {

    override fun invoke(t: String?) {
        ViewUtils.showToastResource(R.string.add_black_succeed)
    }
}
