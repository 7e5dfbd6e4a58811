package com.galnonex.galnonex33.network.socket

/** One reply of the vehicle socket: status (200 = done), data (JSON of the result) and message. */
class SeSocketResponseBean {
    var status: Int = 0
    var data: String? = null
    var message: String? = null
    var msgType: String? = null
    var deviceNo: String? = null
}
