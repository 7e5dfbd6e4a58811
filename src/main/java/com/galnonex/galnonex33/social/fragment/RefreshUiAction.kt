/*
 * Wraps the fragment's refreshUi as a no-argument function for request callbacks.
 */
package com.galnonex.galnonex33.social.fragment

internal class RefreshUiAction(
    private val dialogFragment: ScPostDetailFragment
) : () -> Unit {
    override fun invoke() {
        dialogFragment.refreshUi()
    }
}
