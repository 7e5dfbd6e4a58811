package com.galnonex.lib.network

import io.reactivex.observers.DisposableObserver

/**
 * Bridges the Rx stream to the request's callback and listener. The listener is fetched through
 * its weak reference each time and skipped once collected.
 */
class RequestObserver<T>(private val request: SocoRequest<T>) : DisposableObserver<T>() {
    override fun onComplete() {
        if (request.callback != null) {
            request.callback.dismissDialog()
        }
        if (request.listenerRef != null) {
            val listener: RequestListener? = request.listenerRef!!.get()
            listener?.onRequestFinished(request)
        }
    }

    override fun onError(e: Throwable) {
        if (request.callback != null) {
            // The error reaches the callback before the dialog task is posted.
            request.callback.onError(e)
            request.callback.dismissDialog()
        }
        if (request.listenerRef != null) {
            val listener: RequestListener? = request.listenerRef!!.get()
            listener?.onRequestFinished(request)
        }
    }

    /**
     * onNext may run many times. Only completion or error notifies the listener.
     */
    override fun onNext(t: T) {
        if (request.callback != null) {
            request.callback.onSuccess(t)
        }
    }

    /**
     * Runs once at subscription, before any item. The listener is called first, then the dialog is
     * shown.
     */
    override fun onStart() {
        if (request.listenerRef != null) {
            val listener: RequestListener? = request.listenerRef!!.get()
            listener?.onRequestCancelled(request)
        }
        if (request.callback != null) {
            request.callback.showDialog()
        }
    }
}
