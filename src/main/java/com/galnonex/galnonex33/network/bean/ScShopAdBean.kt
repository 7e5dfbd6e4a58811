/*
 * Plain data class of an Int id and three non-null String fields.
 */
package com.galnonex.galnonex33.network.bean

data class ScShopAdBean(
    val closePic: String,
    val id: Int,
    val shopPic: String,
    val shopUrl: String
)
