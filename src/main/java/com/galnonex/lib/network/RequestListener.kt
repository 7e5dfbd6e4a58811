/*
 * Tells a screen when one of its SocoRequests starts and finishes.
 */
package com.galnonex.lib.network

interface RequestListener {
    fun onRequestFinished(request: SocoRequest<*>)
    fun onRequestStarted(request: SocoRequest<*>)
}
