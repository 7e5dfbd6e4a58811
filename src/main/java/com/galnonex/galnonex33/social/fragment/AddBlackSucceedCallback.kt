/*
 * Shows a toast confirming the add-black action, ignoring the result string it receives.
 */
package com.galnonex.galnonex33.social.fragment

import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.R

internal object AddBlackSucceedCallback : (String?) -> Unit {
    override fun invoke(result: String?) {
        ViewUtils.showToastResource(R.string.add_black_succeed)
    }
}
