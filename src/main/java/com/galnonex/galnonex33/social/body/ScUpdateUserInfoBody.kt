/*
 * Holds one required bgPic string on top of ScBaseRequestBody.
 */
package com.galnonex.galnonex33.social.body

import com.galnonex.galnonex33.network.body.ScBaseRequestBody

class ScUpdateUserInfoBody(
    val bgPic: String
) : ScBaseRequestBody() {

}
