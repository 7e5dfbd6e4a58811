package com.galnonex.galnonex33.network.socket

/** One request on the vehicle socket, such as {"deviceNo": …, "msgType": "appVehicleCheckup"}. */
class SeSocketRequestBean {
    var deviceNo: String? = null
    var msgType: String? = null
}
