/*
 * Holds one share record as an immutable Serializable data class.
 */
package com.galnonex.galnonex33.network.bean

import java.io.Serializable

/**
 * Only updateTime and carImg accept null. All other fields are declared non-null.
 */
data class ScShareStatusBean(
    val userName: String,
    val shareUserName: String,
    val carFrameNumber: String,
    val carName: String,
    val createTime: String,
    val deviceNo: String,
    val id: Int,
    val shareUserId: Int,
    val status: Int,
    val userId: Int,
    val updateTime: String?,
    val carImg: String?,
) : Serializable
