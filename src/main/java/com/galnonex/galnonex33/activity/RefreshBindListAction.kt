/*
 * Function object that reloads the activity's bound-vehicle list when invoked.
 */
package com.galnonex.galnonex33.activity

internal class RefreshBindListAction(private val activity: ScVehicleManageActivity) : () -> Unit {
    override fun invoke() {
        activity.loadBoundVehicles()
    }
}
