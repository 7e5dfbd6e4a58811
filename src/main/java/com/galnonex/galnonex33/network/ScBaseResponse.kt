/*
 * Wraps a payload of any type as data, together with a status and a message.
 */
package com.galnonex.galnonex33.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ScBaseResponse<T> : Serializable {
    /**
     * Gson fills status from the JSON key "status" or, if absent, "code".
     */
    @SerializedName(value = "status", alternate = ["code"])
    var status: String? = null
        private set
    var data: T? = null
        private set
    var message: String? = null
        private set

    companion object {}
}
