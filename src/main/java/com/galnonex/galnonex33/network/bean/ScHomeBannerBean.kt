/*
 * Pairs a banner image string with its URL string, both immutable.
 */
package com.galnonex.galnonex33.network.bean

data class ScHomeBannerBean(val bannerImg: String, val bannerUrl: String)
