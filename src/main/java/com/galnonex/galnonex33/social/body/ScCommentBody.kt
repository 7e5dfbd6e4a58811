package com.galnonex.galnonex33.social.body

import com.galnonex.galnonex33.network.body.ScPageBody

//评论
class ScCommentBody(
    val commentId: Long? = null,
    val contentId: Long? = null,
    val userName: String? = null,
    val userPic: String? = null,
    val content: String? = null,
    val themeId: Long? = null,
    val replyUserId: Long? = null,
    val replyUserName: String? = null,
    val replyUserPic: String? = null,
    val replyCommentId: Long? = null,
    val atUserId: String? = null,
    val atUserName: String? = null,
) :
    ScPageBody() {
}
