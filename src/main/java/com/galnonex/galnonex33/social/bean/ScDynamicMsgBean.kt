package com.galnonex.galnonex33.social.bean

import java.io.Serializable

/**
 * 社交模块的动态类消息实体
 */
data class ScDynamicMsgBean(
    /*内容id*/
    val contentId: Long,
    /*内容图片*/
    val contentPic: String,
    /*创建时间*/
    val createTime: String,
    /*动态内容*/
    val dynamicContent: String,
    /*id*/
    val id: String,
    val myUserId: Long,
    val status: Int,
    /*消息类型*/
    val type: Int,
    val userId: Long,
    /*用户名称*/
    val userName: String,
    /*用户头像*/
    val userPic: String,
    /*内容类型*/
    val contentType: Int,
    /*是否已删除*/
    val isDel: Int
) : Serializable
