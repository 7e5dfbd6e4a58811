/*
 * Extends ScPageBody with one required likeName string, never null.
 */
package com.galnonex.galnonex33.social.body

import com.galnonex.galnonex33.network.body.ScPageBody

class ScSearchUserBody(
    val likeName: String

)
    : ScPageBody() {

}
