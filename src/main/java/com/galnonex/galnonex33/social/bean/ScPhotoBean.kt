/*
 * Photo entry with a numeric id, exposed through MediaItem2. It returns itself as its extra data
 * and its own id as the item id.
 */
package com.galnonex.galnonex33.social.bean

import android.net.Uri

import media.MediaItem2

import java.io.Serializable

class ScPhotoBean(val id: Long, uri: Uri) : MediaItem2, Serializable {
    // Kept as text, since a Uri is not Serializable.
    private val uriText = uri.toString()
    /**
     * Parsed again on every read, so each access returns a new Uri object.
     */
    val uri: Uri get() = Uri.parse(uriText)

    override fun extra(): Any {
        return this
    }

    override fun id(): Long {
        return this.id
    }

    override fun itemType(): Int {
        return 1
    }
}
