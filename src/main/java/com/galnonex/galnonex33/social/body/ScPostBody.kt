package com.galnonex.galnonex33.social.body

import com.galnonex.galnonex33.network.body.ScBaseRequestBody

//发布新动态
data class ScPostBody(
    val address: String? = null,
    val content: String? = null,
    val contentId: Long? = null,
    //放入图片集
    var fileUrl: String? = null,
    val lat: Double? = null,
    val lon: Double? = null,
    val plusV: Int = 0,
    val status: Int = 0,
    val title: String? = null,
    //携带话题内容
    val topic: String? = null,
    //话题ID
    var topicId: Long? = null,
    val type: Int? = null,
    val userName: String? = null,
    val userPic: String? = null,
    var picSize: Float? = null,
) : ScBaseRequestBody()
