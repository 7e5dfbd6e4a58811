/*
 * Describes one image or video item by uri, timestamp, mutable bucket and optional duration, and
 * can be passed between Android components as a Parcelable or a Serializable. Equals and hashCode
 * both use only the uri, so two items with the same uri and different dates count as duplicates in
 * sets and maps. Sorting instead uses the date.
 */
package com.galnonex.galnonex33.social.bean

import android.net.Uri
import android.os.Parcelable

import androidx.annotation.NonNull

import java.io.Serializable

import kotlinx.android.parcel.Parcelize

@Parcelize
class ScMediaBean(
    @NonNull val uri: Uri,
    val date: Long,
    var bucket: String?,
    val type: Type,
    val duration: Long = -1
) : Comparable<ScMediaBean>, Parcelable, Serializable {
    enum class Type {
        Image, Video
    }

    override fun equals(other: Any?): Boolean {
        return if (other != null && other === this) {
            true
        } else if (other is ScMediaBean) {
            uri == other.uri
        } else {
            false
        }
    }

    // Equality is by uri only, so the hash must be too
    override fun hashCode(): Int {
        return uri.hashCode()
    }

    override fun toString(): String {
        return "MediaBean(uri=$uri, date=$date, bucket='$bucket', type=$type, duration=$duration)"
    }

    // Newest first
    override fun compareTo(other: ScMediaBean): Int {
        // Example: this.date 100 and other.date 200 give a diff of 100 and a result of 1, so this
        // item sorts after the newer one. Reducing the diff to a sign means the Long difference is
        // never narrowed to Int.
        val diff = (other.date - date)
        return if (diff > 0) 1 else if (diff == 0L) 0 else -1
    }
}
