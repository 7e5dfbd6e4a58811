package com.galnonex.lib.utils

import android.view.View
import java.util.Collections
import java.util.WeakHashMap

class ClickThrottle {
    companion object {
        private val clickTimes: MutableMap<View, Long> = Collections.synchronizedMap(WeakHashMap<View, Long>())
        @JvmStatic
        @JvmOverloads
        fun isDoubleClick(view: View, interval: Long = 750L): Boolean{
            val now = System.currentTimeMillis()
            val lastClickTime: Long?  = clickTimes[view]
            // A click within interval ms (750 unless given) of the last accepted one is rejected
            // and does not move that view's timestamp.
            return if(lastClickTime != null && now - lastClickTime <= interval){
                true
            }else{
                clickTimes.put(view, now)
                false
            }
        }

        /**
         * Single timestamp for ClickHandler kind 9, separate from the per-view map.
         */
        var lastClickTime: Long = 0
    }
}
