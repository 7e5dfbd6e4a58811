/*
 * Holds one rank entry as a Serializable data class.
 */
package com.galnonex.galnonex33.network.bean

import java.io.Serializable

/**
 * Only follow is a var, so changing it alters equals and hashCode.
 */
data class ScRankBean(
    val carType: Int,
    val catName: String,
    val companyName: String,
    val date: String,
    val deviceNo: String,
    var follow: Int,
    val id: String,
    val minutes: Double,
    val orderBy: Int,
    val tripDist: Double,
    val userId: Long,
    val userName: String,
    val userPic: String
) : Serializable
