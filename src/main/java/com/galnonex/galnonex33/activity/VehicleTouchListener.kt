package com.galnonex.galnonex33.activity

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.jvm.internal.Ref

/**
 * The drag strip of vehicle management: a tap toggles the top panel, a swipe up expands it and a
 * swipe down collapses it.
 */
class VehicleTouchListener private constructor(
    private val vehicleActivity: ScVehicleManageActivity?,
    private val dragging: Ref.BooleanRef?
) : View.OnTouchListener {
    private var downY = 0f

    constructor(activity: ScVehicleManageActivity) : this(activity, null)

    /**
     * On a swipe row of the interaction messages: each new touch clears the row's "dragged" flag,
     * so a long press works again; the row itself handles the touch.
     */
    constructor(dragging: Ref.BooleanRef) : this(null, dragging)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        dragging?.let {
            if (event.actionMasked == MotionEvent.ACTION_DOWN) it.element = false
            return false
        }
        val activity = vehicleActivity!!
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = event.rawY
            MotionEvent.ACTION_UP -> {
                val dy = event.rawY - downY
                val slop = ViewConfiguration.get(v.context).scaledTouchSlop
                val toggle = when {
                    Math.abs(dy) < slop -> true
                    dy < 0 -> !activity.isExpanded
                    else -> activity.isExpanded
                }
                if (toggle) {
                    activity.toggleTopPanel()
                }
            }
        }
        return true
    }
}
