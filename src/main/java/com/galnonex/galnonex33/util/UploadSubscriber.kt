/*
 * Handles an upload response that is expected to be a list of id strings. The caller's lambda runs
 * only with a non-empty list; everything else ends in the upload-failed toast.
 */
package com.galnonex.galnonex33.util

import android.app.Activity
import android.view.WindowManager
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.R
import app.network.ResponseCallback

class UploadSubscriber(private val onSuccess: (ids: List<String>) -> Unit, private val activity: Activity? = null) : ResponseCallback<Any>() {
    override fun onStart() {
        super.onStart()
        // Only acts when an activity was passed in; with no activity, start does nothing beyond
        // the base call.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onFailure(e: Throwable?) {
        ViewUtils.showToastResource(R.string.upload_failed)

    }

    override fun onSuccess(value: Any?) {
        // The cast is unchecked. A null or empty list counts as failure, so onSuccess never sees
        // zero ids.
        val mIds = value as List<String>?
        if (mIds.isNullOrEmpty()) {
            ViewUtils.showToastResource(R.string.upload_failed)
            return
        }
        this.onSuccess.invoke(mIds)
    }

}
