/*
 * Holds one user record as a serializable data class whose fields are mostly read-only.
 */
package com.galnonex.galnonex33.network.bean

import java.io.Serializable

/**
 * Equality, hashCode and copy cover every constructor property; only historyLocusSwitch,
 * isWarnPush, sex, userAvatar and userName are var and can change in place, which also changes
 * equality and hashCode.
 */
data class SeUserBean(
    val account: String,
    val companyName: String,
    val email: String,
    val fansNum: Int,
    val followNum: Int,
    var historyLocusSwitch: Int,
    val isOpen: Int,
    var isWarnPush: Int,
    val lastLoginTime: String,
    val level: Int,
    val openPosition: Int,
    val phone: String,
    val phoneCode: String,
    val point: String,
    val rgsTime: String,
    val ridingRecord: Int,
    val score: Int,
    var sex: Int,
    val signLoginMark: String,
    val status: Int,
    val totalMileage: Double,
    val totalMinutes: Double,
    val updateTime: String,
    var userAvatar: String,
    val userDesc: String,
    val userId: String,
    var userName: String,
    val yzUrl: String
) : Serializable
