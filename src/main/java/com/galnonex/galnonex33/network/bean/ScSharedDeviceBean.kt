/*
 * Carries one device record as a Serializable data class, so instances can go through Java object
 * serialization and get generated equals, hashCode and copy over every field.
 */
package com.galnonex.galnonex33.network.bean

import java.io.Serializable

/**
 * Only powerStatus is mutable after construction; latitude, longitude, title and statusDesc are
 * the only fields that may be null.
 */
data class ScSharedDeviceBean(
    val account: String,
    val accumulativeRim: Int,
    val bindStatus: Int,
    val bmsNum: Int,
    val companyName: String,
    val countryCode: String,
    val createTime: String,
    val deviceId: Int,
    val deviceNo: String,
    val endurance: Int,
    val gps: Int,
    val gsm: Int,
    val historyLocusSwitch: Int,
    val isWarnPush: Int,
    val lastGpsTime: String,
    val latitude: Double?,
    val loginTime: String,
    val longitude: Double?,
    val mileages: Double,
    val nowElec: Int,
    var powerStatus: Int,
    val sleep: Int,
    val status: Int,
    val title: String?,
    val statusDesc: String?,
    val userId: Int,
    val voltage: Int
) : Serializable
