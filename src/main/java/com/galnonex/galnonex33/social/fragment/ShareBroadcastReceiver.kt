/*
 * Handles a share broadcast for the open post. It reports the share by content id, then raises the
 * forward count both on screen and in the post bean.
 */
package com.galnonex.galnonex33.social.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.galnonex.galnonex33.databinding.FragmentPostDetailBinding
import com.galnonex.galnonex33.social.util.ScVideoCache
import com.galnonex.galnonex33.social.util.onShareSucceed

internal class ShareBroadcastReceiver(private val fragment: ScPostDetailFragment) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val bean = this.fragment.post
        // With no post loaded, the broadcast is ignored.
        if (bean == null) {
            return
        }
        onShareSucceed(bean.contentId.toString())
        val binding = this.fragment.binding as FragmentPostDetailBinding
        // The label is formatted from forward + 1 before the field itself is incremented, so both
        // end at the same value: 9 becomes 10.
        binding.textViewForward.text = ScVideoCache.formatCount(bean.forward + 1)
        bean.forward += 1
    }
}
