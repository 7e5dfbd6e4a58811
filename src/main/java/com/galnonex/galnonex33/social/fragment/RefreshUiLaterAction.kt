/*
 * Wraps the fragment's refreshUiLater as a no-argument function for request callbacks.
 */
package com.galnonex.galnonex33.social.fragment

internal class RefreshUiLaterAction(
    private val dialogFragment: ScPostDetailFragment
) : () -> Unit {
    override fun invoke() {
        dialogFragment.refreshUiLater()
    }
}
