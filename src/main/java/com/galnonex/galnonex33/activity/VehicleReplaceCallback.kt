package com.galnonex.galnonex33.activity

import app.network.ResponseCallback

/**
 * Result of "set as current vehicle": the cards reload and the cached user and vehicle are fetched
 * again, so the rest of the app follows the new current vehicle.
 */
class VehicleReplaceCallback(val activity: ScVehicleManageActivity) : ResponseCallback<String>() {
    override fun onSuccess(data: String?) {
        activity.loadBoundVehicles()
        activity.loadDeviceInfo()
    }
}
