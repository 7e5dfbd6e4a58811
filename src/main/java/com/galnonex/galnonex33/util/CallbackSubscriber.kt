/*
 * Adapts optional lambdas to a ResponseCallback. Each lifecycle override runs its lambda when one
 * was supplied and otherwise falls back to the base class, except failure, whose fallback shows a
 * toast. Success always goes to the required onSuccess lambda with the raw value.
 */
package com.galnonex.galnonex33.util

import android.text.TextUtils
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.R
import java.io.IOException
import app.network.ResponseCallback

class CallbackSubscriber(
    private val onSuccess: (Any?) -> Unit,
    private val onFailure: ((Throwable?) -> Unit)? = null,
    private val onComplete: (() -> Unit)? = null,
    private val onStart: (() -> Unit)? = null,
) : ResponseCallback<Any>() {
    override fun onStart() {
        onStart?.let {
            it()
        } ?: super.onStart()
    }

    override fun onComplete() {
        onComplete?.let {
            it()
        } ?: super.onComplete()
    }

    override fun onFailure(e: Throwable?) {
        onFailure?.let {
            it(e)
        } ?: kotlin.run {
            // The toast text is chosen by failure kind: null gives the generic error string,
            // IOException gives the network string, and anything else uses its message. That
            // message may be null or empty, in which case the check below shows nothing.
            val errorMsg = when (e) {
                null -> AppUtils.getString(R.string.error)
                is IOException -> AppUtils.getString(R.string.bad_network)
                else -> e.message
            }
            if (!TextUtils.isEmpty(errorMsg)) {
                ViewUtils.showToastMessage(errorMsg!!)
            }
        }
    }

    override fun onSuccess(value: Any?) {
        this.onSuccess.invoke(value)
    }


}
