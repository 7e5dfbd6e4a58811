/*
 * Serializable post record whose equality and hash depend only on contentId, so counters such as
 * praise, comment or forward can change without affecting set or map membership. Its files arrive
 * as fileUrl text and become Uris on demand. The uris getter calls parseUris whenever the
 * transient cache is null, including after deserialization, and parseUris stores its result back
 * through the setter.
 */
package com.galnonex.galnonex33.social.bean

import android.net.Uri

import java.io.Serializable

data class ScPostBean(
    val address: String?,
    val browse: Int,
    val collect: Int,
    var comment: Int,
    var commentEntities: List<ScCommentBean>?,
    val content: String?,
    val contentId: Long,
    val createTime: String,
    val download: Int,
    val fileUrl: String?,
    var forward: Int,
    val plusV: Int,
    var praise: Int,
    val recommend: Int,
    val recommendNum: Int,
    val status: Int,
    var isFollow: Int,
    val title: String?,
    val type: Int,
    val userId: Long,
    val userName: String,
    val userPic: String?,
    var userPraise: Boolean,
    val topic: String?,
    val topicId: Long?,
    val picSize: Double?
) : Serializable {
    /**
     * Transient, so it is null again after deserialization, and the uris getter then refills it.
     */
    @Transient
    private var urisField: ArrayList<Uri>? = null

    /**
     * Not serialized; parseUris rebuilds it from fileUrl, also on first read after deserialization.
     */
    var uris: ArrayList<Uri>
        get() = urisField ?: run { parseUris(); urisField!! }
        set(value) { urisField = value }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Checks the exact runtime class. A null other gives a null class and fails the check.
        val classTmp: Class<out Any?>? = other?.javaClass
        if (ScPostBean::class.java != classTmp) {
            return false
        }
        other as ScPostBean
        return contentId == other.contentId
    }

    override fun hashCode(): Int {
        return contentId.hashCode()
    }

    // fileUrl holds comma-separated relative paths on the file server
    fun parseUris() {
        val list = ArrayList<Uri>()
        if (fileUrl.isNullOrBlank().not()) {
            // Example: "a.jpg,,b.jpg," loses its trailing comma and splits into a.jpg, an empty
            // entry and b.jpg. The blank entry is dropped, leaving two Uris, each prefixed with
            // fileBaseUrl.
            fileUrl!!.removeSuffix(",").split(",".toRegex()).filter { it.isNotBlank() }
                .forEach {
                    list.add(Uri.parse(app.network.Hosts.INSTANCE.fileBaseUrl + it))
                }
        }
        // Set through the setter, so the getter finds urisField non-null and does not parse again.
        // A null or blank fileUrl yields an empty list.
        uris = list
    }
}
