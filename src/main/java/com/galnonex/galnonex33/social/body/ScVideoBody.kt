/*
 * Data class over ScPageBody; generated equality compares only contentId.
 */
package com.galnonex.galnonex33.social.body

import com.galnonex.galnonex33.network.body.ScPageBody

data class ScVideoBody(
    val contentId: Long,
    ) :
    ScPageBody()
