/*
 * Stores a mood post draft, copying each media item's uri as a string plus its date, bucket, type
 * and duration into serializable records, and rebuilds media items from them on demand.
 */
package com.galnonex.galnonex33.social.util

import com.galnonex.galnonex33.social.bean.ScMediaBean
import com.galnonex.galnonex33.social.bean.ScMediaBeanSerializable
import com.galnonex.galnonex33.social.bean.ScTopicBean

class ScMoodDraft(
    val title: String?, val content: String?, val topic: ScTopicBean?,
    images: ArrayList<ScMediaBean>, val address: String?, val latlng: Pair<Double, Double>?
) : ScDraft(), java.io.Serializable {
    override fun toString(): String {
        return "ScDraft(title=$title, content=$content, topic=$topic, address=$address, latlng=$latlng)"
    }

    val images = ArrayList<ScMediaBeanSerializable>()

    init {
        // Here images is the constructor parameter, which shadows the property inside
        // initializers, so items are copied from the argument into the property.
        images.forEach {
            this.images.add(
                ScMediaBeanSerializable(
                    it.uri.toString(), it.date, it.bucket,
                    it.type, it.duration
                )
            )
        }
    }

    fun getMediaBeans(): ArrayList<ScMediaBean> {
        return ArrayList<ScMediaBean>().also { list ->
            images.forEach {
                list.add(it.toScMediaBean())
            }
        }
    }

}
