/*
 * Holds an article draft whose cover bitmap is kept out of Java serialization and stored as PNG
 * bytes instead; the cover getter decodes those bytes whenever the bitmap field is null, as it is
 * after loading.
 */
package com.galnonex.galnonex33.social.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.galnonex.lib.utils.compressToBytes
import com.galnonex.galnonex33.social.bean.ScTopicBean

class ScArticleDraft(
    cover: Bitmap?, val title: String?, val content: String?,
    val contentBitmapBytes: ArrayList<ByteArray>?, val topic: ScTopicBean?,
    val address: String?, val latlng: Pair<Double, Double>?
) : ScDraft(), java.io.Serializable {

    @Transient
    var cover : Bitmap? = cover
        get() {
            return field ?: run {
                coverBytes?.let {
                    val bitmap = BitmapFactory.decodeByteArray(it, 0, it.size)
                    bitmap
                }
            }
        }
    private var coverBytes: ByteArray? = null

    override fun save(tag: String) {
        // Must run before super.save so the bytes are written with the object.
        coverBytes = cover?.compressToBytes(Bitmap.CompressFormat.PNG)
        super.save(tag)
    }

}
