/*
 * An edit text that passes every selection change to an optional listener after the base class has
 * handled it. This lets article editing code react to cursor moves, where start equals end, and to
 * range selections.
 */
package com.galnonex.galnonex33.ui

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

class ScEditTextForArticle : AppCompatEditText {
    var onSelectionChangedListener: OnSelectionChangedListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        if (onSelectionChangedListener != null) {
            onSelectionChangedListener!!.onSelectionChanged2(selStart, selEnd)
        }
    }

    interface OnSelectionChangedListener {
        fun onSelectionChanged2(selStart: Int, selEnd: Int)
    }
}
