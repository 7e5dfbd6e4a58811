/*
 * Serializable form of ScMediaBean that keeps the uri as a String. toScMediaBean parses it back
 * and copies the other fields unchanged.
 */
package com.galnonex.galnonex33.social.bean

import android.net.Uri

import androidx.annotation.NonNull

import java.io.Serializable

class ScMediaBeanSerializable(
    @NonNull val uri: String,
    val date: Long,
    var bucket: String?,
    val type: ScMediaBean.Type,
    val duration: Long = -1
) : Serializable {
    companion object

    fun toScMediaBean() :ScMediaBean{
        return ScMediaBean(Uri.parse(uri), date, bucket, type, duration)
    }
}
