/*
 * Holds one shared caching proxy for video streams, built on first use of the companion, plus
 * helpers for a photo source picker and short count labels.
 */
package com.galnonex.galnonex33.social.util

import android.app.Activity
import com.danikula.videocache.HttpProxyCacheServer
import com.galnonex.lib.utils.ImageCaptureHelper
import com.galnonex.lib.utils.getAppContext
import com.galnonex.lib.utils.getString
import com.galnonex.galnonex33.R

class ScVideoCache {
    companion object ScVideoCacheHelper {
        val videoProxy: HttpProxyCacheServer
        init {
            val appContext = getAppContext()
            videoProxy = HttpProxyCacheServer.Builder(appContext)
                .cacheDirectory(appContext.cacheDir)
                .maxCacheSize((200 * 1024 * 1024).toLong())
                .fileNameGenerator(StringTransformer.instance)
                .build()
        }

        fun showImagePicker(activity: Activity, imagePicker: ImageCaptureHelper) {
            val items = arrayOf(getString(R.string.take_a_photo), getString(R.string.pick_from_album))
            app.dialog.DialogFactory.showBottomSheetNoTitle(
                activity, false,
                com.google.android.exoplayer2.analytics.ScMultiActionListener(items, activity, imagePicker),
                *items
            ).show()
        }

        fun formatCount(integer: Int?) = when {
            integer == null || integer < 0 -> "0"
            // Integer division drops the remainder: 25000 gives "2w" and 19999 gives "1w", while
            // exactly 10000 falls to the else branch and stays "10000".
            integer > 10000 -> "${integer / 10000}w"
            else -> integer.toString()
        }

    }
}
