package com.galnonex.lib.activity

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

/**
 * Subclasses must override createBinding; binding is first read in onCreate, so this version
 * throws there.
 */
abstract class SocoBaseKotlinActivity<VB : ViewBinding> : SocoBaseVBActivity<VB>() {
    // Always fails; no binding is created here
    override fun createBinding(): VB {
        LayoutInflater.from(this)
        throw NullPointerException()
    }
}
