/*
 * Handles the response of a shared-vehicle request: an error shows a toast and closes the loading
 * dialog, and success schedules a delayed follow-up on the main thread.
 */
package com.galnonex.galnonex33.activity

import android.text.TextUtils
import app.network.ResponseCallback
import com.galnonex.lib.utils.SocoHandlerUtil
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.network.bean.ScSharedDeviceBean
import com.galnonex.galnonex33.util.AppUtils
import java.io.IOException

class SharedVehicleCallback(
    val activity: ScSharedVehicleActivity,
    val holder: ScSharedVehicleActivity.SharedViewHolder,
    val bean: ScSharedDeviceBean,
) : ResponseCallback<String>() {
    override fun onError(t: Throwable?) {
        // null maps to the generic error text, IOException to the network text, and anything else
        // to its own message; a null or empty message shows no toast.
        val errorMsg = when (t) {
            null -> AppUtils.getString(R.string.error)
            is IOException -> AppUtils.getString(R.string.bad_network)
            else -> t.message
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            ViewUtils.showToastMessage(errorMsg!!)
        }
        // The dialog closes on every error, whether or not a toast was shown.
        activity.apply {
            loadingDialog.dismiss()
        }
    }

    override fun onSuccess(response: String?) {
        // The response body is ignored and the loading dialog is left open here; the posted
        // runnable receives the bean, activity and holder.
        activity.apply {
            // Run the follow-up task after 3 seconds via mainHandler
            val handler = SocoHandlerUtil.getMainHandler()
            handler.postDelayed(
                androidx.camera.core.c0_2(bean, this, holder),
                3000L,
            )
        }
    }
}
