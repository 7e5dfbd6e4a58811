/*
 * Immutable serializable record of four text fields, compared by value as a data class.
 */
package com.galnonex.galnonex33.social.bean

import java.io.Serializable

data class ScLastDynamicMessageBean(
    val lastCarWarn: String,
    val lastDynamicMsg: String,
    val lastFans: String,
    val lastUserNotice: String
) : Serializable
