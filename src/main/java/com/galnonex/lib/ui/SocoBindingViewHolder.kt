package com.galnonex.lib.ui

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * ViewBinding的ViewHolder
 */
class SocoBindingViewHolder<VB : ViewBinding> : RecyclerView.ViewHolder {

    /**
     * The only constructor; it is protected and passes no item view to the superclass.
     */
    protected constructor() : super(null)

}
