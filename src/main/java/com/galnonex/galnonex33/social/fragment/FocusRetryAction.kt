/*
 * Re-fetches the user's info for the stored id and passes its follow flag to the stored callback,
 * if a result arrives.
 */
package com.galnonex.galnonex33.social.fragment

import com.galnonex.lib.network.RequestListener

class FocusRetryAction(
    private val requestContext: RequestListener,
    private val userId: Long,
    private val callBack: (Int) -> Unit
) : () -> Unit {

    override fun invoke() {
        ScFansListFragment.requestUserInfo(requestContext, userId, callBack)
    }
}
