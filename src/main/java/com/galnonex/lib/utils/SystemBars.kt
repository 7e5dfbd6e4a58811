package com.galnonex.lib.utils

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Colours and icon shade of an activity's status and navigation bars. with(activity) hands out the
 * same Builder for an activity each time, so settings made earlier, such as a fallback, are still
 * there; build().apply() writes them to the window.
 */
object SystemBars {
    private val builders = WeakHashMap<Activity, Builder>()

    @JvmStatic
    fun with(activity: Activity): Builder = builders.getOrPut(activity) { Builder(activity) }

    class Builder(activity: Activity) {
        /** Held weakly so that the entry in builders can go once the activity does. */
        private val activityRef = WeakReference(activity)
        private val activity: Activity get() = activityRef.get()!!
        /** false: the content is laid out behind the status bar. */
        @JvmField var statusBarFitWindow = true
        @JvmField var statusBarBackground: ColorDrawable? = null
        /** Dark icons on a light bar. */
        @JvmField var statusBarLight = false
        /** Shown instead of the background where dark status icons are not possible (before API 23). */
        @JvmField var statusBarFallback: ColorDrawable? = null
        @JvmField var statusBarFallbackSet = false

        @JvmField var navigationBarFitWindow = true
        @JvmField var navigationBarBackground: ColorDrawable? = null
        @JvmField var navigationBarLight = false
        /** Shown instead of the background where dark navigation icons are not possible (before API 26). */
        @JvmField var navigationBarFallback: ColorDrawable? = null
        @JvmField var navigationBarFallbackSet = false

        fun build() = Bars(activity, this)
    }

    /** A snapshot of a Builder's settings. */
    class Bars(private val activity: Activity, builder: Builder) {
        private val statusSet = builder.statusBarBackground != null
        private val statusFit = builder.statusBarFitWindow
        private val statusLight = builder.statusBarLight
        private val statusColor = pick(builder.statusBarBackground, builder.statusBarFallback,
            builder.statusBarFallbackSet && statusLight && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        private val navigationSet = builder.navigationBarBackground != null
        private val navigationFit = builder.navigationBarFitWindow
        private val navigationLight = builder.navigationBarLight
        private val navigationColor = pick(builder.navigationBarBackground, builder.navigationBarFallback,
            builder.navigationBarFallbackSet && navigationLight && Build.VERSION.SDK_INT < Build.VERSION_CODES.O)

        private fun pick(background: ColorDrawable?, fallback: ColorDrawable?, useFallback: Boolean) =
            (if (useFallback) fallback ?: background else background)?.color ?: 0

        /** Only a bar whose background was set is changed; the other keeps its colour and flags. */
        fun apply() {
            val window = activity.window
            var flags = window.decorView.systemUiVisibility
            if (statusSet) {
                window.statusBarColor = statusColor
                flags = set(flags, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE, !statusFit)
                flags = set(flags, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, statusLight)
            }
            if (navigationSet) {
                window.navigationBarColor = navigationColor
                flags = set(flags, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION, !navigationFit)
                flags = set(flags, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, navigationLight)
            }
            window.decorView.systemUiVisibility = flags
        }

        private fun set(flags: Int, flag: Int, on: Boolean) = if (on) flags or flag else flags and flag.inv()
    }
}
