/*
 * Carries one topic's data serializably; only status, topicId, topicName and topicNum must be
 * given.
 */
package com.galnonex.galnonex33.social.bean

import java.io.Serializable

/**
 * topicNum is var, so an existing instance's count can be updated.
 */
data class ScTopicBean (
    val status: Int,
    val topicId: Long,
    val topicName: String,
    var topicNum: Int,
    val topicLogo:String? = null,
    val createTime:String? = null,
    val praise:Int? = null,
    val topicPeopleNum:Int? = null,
    val topicPic:String? = null,
    val userId:Int? = null,
    val topicDesc:String? = null
):Serializable{}
