/*
 * Runs the splash activity's SDK setup and navigation when posted; every type value leads to the
 * same initSdkAndNavigate call.
 */
package com.galnonex.galnonex33.activity

class SplashRunnable(val activity: ScSplashActivity, val type: Int) :
    Runnable {
    override fun run() {
        when (type) {
            0 -> {
                activity.apply {
                    initSdkAndNavigate()
                }
            }

            1 -> {
                activity.apply {
                    initSdkAndNavigate()
                }
            }
            else -> {
                activity.apply {
                    initSdkAndNavigate()
                }
            }
        }
    }
}
