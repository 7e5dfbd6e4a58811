package com.galnonex.galnonex33.social.bean

import java.io.Serializable

/**
 * 社区模块的粉丝列表实体类
 */
data class ScFansListBean(
    /*关注用户的id*/
    val followUserId: Long,
    /*关注用户的用户名*/
    val followUserName: String,
    /*关注用户的头像*/
    val followUserPic: String,
    /*关注状态*/
    var status: Int,
    /*用户id*/
    val userId: Long
) : Serializable
