/*
 * Holds one user's profile fields and counters in a Serializable data class, so the whole object
 * can pass through Java serialization.
 */
package com.galnonex.galnonex33.social.bean

import java.io.Serializable

/**
 * Only isFollow is var, so follow state can change in place; userDesc defaults to null.
 */
data class ScSocialUserInfoBean(val bgPic: String?, val blackNum: Int, val dynamic: String?,
                                val fansNum: Int, val followNum: Int,
                                var isFollow: Int, val plusV: Int,val praise:Int, val userId: Long,
                                val userName: String, val userPic: String?,
                                val userDesc: String? = null):Serializable
