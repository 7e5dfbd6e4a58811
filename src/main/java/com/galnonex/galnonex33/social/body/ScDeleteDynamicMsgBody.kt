/*
 * Holds one required string id on top of ScBaseRequestBody.
 */
package com.galnonex.galnonex33.social.body

import com.galnonex.galnonex33.network.body.ScBaseRequestBody

class ScDeleteDynamicMsgBody(
val id:String,

)  : ScBaseRequestBody() {
}
