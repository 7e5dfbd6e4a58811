package com.galnonex.galnonex33.activity

import android.os.Vibrator
import app.network.ResponseCallback
import com.galnonex.galnonex33.network.bean.ScSharedDeviceBean

class SharedDevicePowerCallback(
    val bean: ScSharedDeviceBean,
    val activity: ScSharedVehicleActivity,
    val vibrateLong: Boolean,
    val holder: ScSharedVehicleActivity.SharedViewHolder,
) : ResponseCallback<String>() {
    /**
     * The loading dialog is dismissed when the status request starts; the lock state is rebound
     * once the new power status is known.
     */
    override fun onStart() {
        super.onStart()
        activity.apply {
            loadingDialog.dismiss()
        }
    }

    override fun onSuccess(response: String?) {
        bean.apply {
            // 0 becomes 1, and any other value, not only 1, becomes 0.
            powerStatus = if (powerStatus == 0) 1 else 0
        }
        activity.bindLockState(holder, bean)
        // Haptic feedback: 600 ms when the flag is set, 200 ms otherwise
        val duration = if (vibrateLong) 600L else 200L
        // Context.VIBRATOR_SERVICE and vibrate(long) are deprecated APIs, hence the suppression.
        @Suppress("DEPRECATION")
        activity.apply {
            val vibrator = getSystemService(android.content.Context.VIBRATOR_SERVICE)
                as Vibrator
            vibrator.vibrate(duration)
        }
    }
}
