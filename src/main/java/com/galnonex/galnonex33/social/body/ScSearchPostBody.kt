/*
 * Extends ScPageBody with required likeContent text and integer type.
 */
package com.galnonex.galnonex33.social.body

import com.galnonex.galnonex33.network.body.ScPageBody

class ScSearchPostBody(
    val likeContent: String,
    val type: Int,
)
    : ScPageBody() {
}
