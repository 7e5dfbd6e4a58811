/*
 * Lazily creates two process-wide handlers. One posts to the main looper. The other runs on a
 * HandlerThread, which is started the first time subThreadHandler is read.
 */
package com.galnonex.lib.utils

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

class SocoHandlerUtil {
    companion object{
        private val mainThreadHandler by lazy { Handler(Looper.getMainLooper()) }

        @JvmStatic
        fun getMainHandler(): Handler = mainThreadHandler

        @JvmStatic
        val subThreadHandler by lazy {
                val subThread = HandlerThread("subThreadHandler")
                subThread.start()
                Handler(subThread.looper)
        }
    }
}
