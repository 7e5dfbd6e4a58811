/*
 * Holds three mutable, non-null String settings, compared by value.
 */
package com.galnonex.galnonex33.network.bean

data class ScForumPrivacyStatusBean(
    var selectFans: String,
    var selectFollow: String,
    var selectlove: String
)
