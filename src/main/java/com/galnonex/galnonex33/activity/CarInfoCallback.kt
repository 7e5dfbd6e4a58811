/*
 * Writes the vehicle fields of the car info into five text rows of the form. The IMEI row falls
 * back to the launching intent's "intent_key1" extra whenever the bean or its ecuNumber is null.
 */
package com.galnonex.galnonex33.activity

import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.network.bean.ScCarinfoBean
import app.network.ResponseCallback

/** Fills the vehicle rows of the activation form (ScActiveActivity) from the device's car info. */
class CarInfoCallback(private val activity: ScActiveActivity) : ResponseCallback<ScCarinfoBean?>() {
    override fun onSuccess(info: ScCarinfoBean?) {
        if (info == null) {
            // With no car info only the IMEI row is set; the other rows keep their current text.
            activity.setTextById(R.id.textView_imeiNumber, activity.intent.getStringExtra("intent_key1"))
            return
        }
        activity.setTextById(R.id.textView_imeiNumber, info.ecuNumber ?: activity.intent.getStringExtra("intent_key1"))
        activity.setTextById(R.id.textView_vin, info.frameNumber)
        activity.setTextById(R.id.textView_engineNumber, info.engineNum)
        activity.setTextById(R.id.textView_carType, info.carType)
        activity.setTextById(R.id.textView_carColor, info.carColor)
    }
}
