package com.galnonex.lib.network

import android.app.Activity
import android.app.Dialog
import background.BackgroundSchedulers
import io.reactivex.internal.disposables.DisposableHelper
import mainthread.MainThreadSchedulers
import reactive.ApiCall
import java.lang.ref.WeakReference

/**
 * Runs an ApiCall with an optional callback, a weakly held listener and an optional dialog.
 * Cancelling or dismissing that dialog both route to handleCancel.
 */
class SocoRequest<T>(
    listener: RequestListener?,
    val observable: ApiCall<T>,
    val callback: RequestCallback<T>?,
    val dialog: Dialog?,
    val useCallback: Boolean
) {
    private val observer: Lazy<RequestObserver<T>>
    /**
     * Weak so a pending request does not keep the listener reachable. Null when no listener was
     * given.
     */
    var listenerRef: WeakReference<RequestListener>? = null

    init {
        if (listener != null) {
            listenerRef = WeakReference(listener)
        }
        if (dialog != null) {
            // The callback shares the dialog so showDialog and dismissDialog act on it.
            callback?.dialog = dialog
            dialog.setOnCancelListener(
                DelegatingCancelListener(this)
            )
            dialog.setOnDismissListener(
                DelegatingDismissListener(this)
            )
        }
        // Lazy so the observer, which reads this request, is built on first use after init has
        // finished.
        observer = lazy { RequestObserver<T>(this) }
    }

    /**
     * Without a [Dialog], useCallback is true
     */
    constructor(
        listener: RequestListener?, observable: ApiCall<T>, callback: RequestCallback<T>?
    ) : this(listener, observable, callback, null, true)

    fun execute() {
        // Work is subscribed on the background worker and results are delivered through
        // MainThreadSchedulers.main().
        observable.subscribeOn(BackgroundSchedulers.worker).observeOn(MainThreadSchedulers.main()).subscribe(observer.value)
    }

    fun handleCancel(request: SocoRequest<*>?) {
        // With useCallback, the subscription is disposed and the listener is told it finished.
        // Without it, the dialog's host activity is finished instead.
        if (useCallback) {
            request!!.cancel()
            if (listenerRef != null) {
                val listener: RequestListener? = listenerRef!!.get()
                listener?.onRequestFinished(request)
            }
        } else {
            val context = dialog?.getContext()
            val activity = if (context is Activity) context else null
            activity?.finish()
        }
    }

    fun cancel() {
        // Reading observer.value creates the observer if execute has not run yet.
        DisposableHelper.dispose(observer.value.a)
    }

    /**
     * useCallback defaults to false, and withDialog sets it to true along with the dialog.
     * observable must be set before build, or build throws UninitializedPropertyAccessException.
     */
    class Builder<T> {
        var listener: RequestListener? = null
        lateinit var observable: ApiCall<T>
        var callback: RequestCallback<T>? = null
        var dialog: Dialog? = null
        var useCallback = false
        fun build(): SocoRequest<T> {
            return SocoRequest(
                listener, observable, callback, dialog, useCallback
            )
        }

        fun withObservable(observable: ApiCall<T>): Builder<T> {
            this.observable = observable
            return this
        }

        fun withDialog(dialog: Dialog): Builder<T> {
            applyDialog(dialog)
            return this
        }

        private fun applyDialog(dialog: Dialog?, useCallback: Boolean = true) {
            this.dialog = dialog
            this.useCallback = useCallback
        }
    }

}
