/*
 * Serializable record of one blacklist entry, holding both user ids and the followed user's name
 * and picture.
 */
package com.galnonex.galnonex33.social.bean

import java.io.Serializable

data class ScBlackListBean(
        val dynamic: String,
        val followUserId: Long,
        val followUserName: String,
        val followUserPic: String,
        val status: Int,
        val userId: Long
): Serializable
