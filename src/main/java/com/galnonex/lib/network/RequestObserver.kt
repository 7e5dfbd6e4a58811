/*
 * Turns Rx events for a SocoRequest into calls on its callback and its weakly held listener.
 * onStart marks the request started and shows the dialog, onNext hands each ScBaseResponse to
 * onSuccess, and completion or error marks the request done before ending it.
 */
package com.galnonex.lib.network

import com.galnonex.galnonex33.network.ScBaseResponse
import io.reactivex.observers.DisposableObserver

class RequestObserver<T>(private val request: SocoRequest<T>) : DisposableObserver<Any>() {
    override fun onComplete() {
        // Marked before the dialog is dismissed, so the dismiss is not taken for a cancel.
        request.done = true
        request.callback?.onRequestEnd()
        if (request.listenerRef != null) {
            val listener: RequestListener? = request.listenerRef!!.get()
            listener?.onRequestFinished(request)
        }
    }

    /**
     * The callback sees the error before onRequestEnd dismisses the dialog.
     */
    override fun onError(e: Throwable) {
        request.done = true
        val callback = request.callback
        if (callback != null) {
            callback.onError(e)
            callback.onRequestEnd()
        }
        if (request.listenerRef != null) {
            val listener: RequestListener? = request.listenerRef!!.get()
            listener?.onRequestFinished(request)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onNext(t: Any) {
        // With no callback, emissions are dropped.
        val callback = request.callback as RequestCallback<ScBaseResponse<*>>? ?: return
        // Backend calls answer with the ScBaseResponse envelope; anything else is an error.
        if (t is ScBaseResponse<*>) {
            callback.onSuccess(t)
        } else {
            callback.onError(IllegalStateException("Not a backend response: " + t.javaClass.name))
        }
    }

    override fun onStart() {
        request.started = true
        // The listener is told before the callback shows the dialog; a cleared weak reference is
        // skipped.
        if (request.listenerRef != null) {
            val listener: RequestListener? = request.listenerRef!!.get()
            listener?.onRequestStarted(request)
        }
        request.callback?.onRequestStart()
    }
}
