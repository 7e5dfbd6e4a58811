/*
 * Unregisters the fragment's shareReceiver from the stored context. It must follow a matching
 * registration, because Android throws when asked to unregister a receiver that isn't registered.
 */
package com.galnonex.galnonex33.social.fragment

import android.content.Context

internal class UnregisterShareReceiver(private val context: Context, fragment: ScPostDetailFragment) : () -> Unit {
    private val fragment: ScPostDetailFragment

    init {
        this.fragment = fragment
    }

    override fun invoke() {
        this.context.unregisterReceiver(this.fragment.shareReceiver)
    }
}
