package com.galnonex.lib.network

import android.app.Activity
import android.app.Dialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

/**
 * Runs a backend call (an Observable of ScBaseResponse) with an optional callback, a weakly held
 * listener and an optional dialog. Cancelling or dismissing that dialog both route to
 * handleCancel. The type parameter only documents what the caller expects; the callback decides
 * how the response is read.
 */
class SocoRequest<T>(
    listener: RequestListener?,
    val observable: Observable<*>,
    val callback: RequestCallback<*>?,
    val dialog: Dialog?,
    val useCallback: Boolean
) {
    private val observer: Lazy<RequestObserver<T>>

    /**
     * Set when the request has subscribed, i.e. its dialog has been asked to show.
     */
    @Volatile
    var started = false

    /**
     * Set once the request has ended (response or error) or has been cancelled. A dialog dismissed
     * after that is not a cancel.
     */
    @Volatile
    var done = false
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
            // Own listeners rather than the shared Delegating* ones, which would tie the network
            // layer to the screens those also serve.
            dialog.setOnCancelListener { handleCancel(this) }
            dialog.setOnDismissListener { handleCancel(this) }
        }
        // Lazy so the observer, which reads this request, is built on first use after init has
        // finished.
        observer = lazy { RequestObserver<T>(this) }
    }

    /**
     * Without a [Dialog], useCallback is true
     */
    constructor(
        listener: RequestListener?, observable: Observable<*>, callback: RequestCallback<*>?
    ) : this(listener, observable, callback, null, true)

    fun execute() {
        // Work is subscribed on the I/O scheduler and results are delivered on the main thread.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer.value)
    }

    fun handleCancel(request: SocoRequest<*>?) {
        // The dialog is also dismissed when the request ends normally; that is not a cancel.
        if (done) {
            return
        }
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
        // Reading observer.value creates the observer if execute has not run yet; disposed before
        // execute, the request never runs.
        val running = started && !done
        done = true
        observer.value.dispose()
        // A disposed request gets no end callback, so the dialog it showed is released here.
        if (running) {
            callback?.dismissDialog()
        }
    }

    /**
     * useCallback defaults to false; withDialog, applyDialog and showDialog make it true along with
     * the dialog. observable must be set before build, or build throws IllegalStateException.
     */
    class Builder<T> {
        @JvmField
        var listener: RequestListener? = null

        /**
         * The screen the request belongs to; it is the listener when no listener is set.
         */
        @JvmField
        var owner: RequestListener? = null

        @JvmField
        var observable: Observable<*>? = null

        @JvmField
        var callback: RequestCallback<*>? = null

        @JvmField
        var dialog: Dialog? = null

        @JvmField
        var useCallback = false

        /**
         * The dialog is the request's loading dialog: cancelling it cancels the request, as with
         * withDialog.
         */
        @JvmField
        var showDialog = false

        /**
         * Lets the user cancel the dialog with the back key or a tap outside it.
         */
        @JvmField
        var dialogCancelable = false

        fun build(): SocoRequest<T> {
            val source = checkNotNull(observable) { "observable must be set before build" }
            if (dialogCancelable) {
                dialog?.setCancelable(true)
            }
            return SocoRequest(
                listener ?: owner, source, callback, dialog, useCallback || showDialog
            )
        }

        /**
         * The builder that comes back is typed by what the call emits (its ScBaseResponse), for the
         * callbacks chained after it; it is this same builder.
         */
        @Suppress("UNCHECKED_CAST")
        fun <R> withObservable(observable: Observable<R>): Builder<R> {
            this.observable = observable
            return this as Builder<R>
        }

        fun withDialog(dialog: Dialog): Builder<T> {
            return applyDialog(dialog)
        }

        fun withLoadingDialog(dialog: Dialog): Builder<T> {
            return applyDialog(dialog)
        }

        @JvmOverloads
        fun applyDialog(dialog: Dialog?, useCallback: Boolean = true): Builder<T> {
            this.dialog = dialog
            this.useCallback = useCallback
            return this
        }

        fun setListener(listener: RequestListener?): Builder<T> {
            this.listener = listener
            return this
        }

        /**
         * R only states the response type the caller expects; the callback decides how it is read.
         */
        fun <R> setCallback(callback: RequestCallback<*>?): Builder<T> {
            this.callback = callback
            return this
        }

        /**
         * Builds the request and executes it.
         */
        fun execute(): SocoRequest<T> {
            val request = build()
            request.execute()
            return request
        }
    }

}
