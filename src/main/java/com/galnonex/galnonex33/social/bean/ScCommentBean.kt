/*
 * Models one comment, with mutable like and reply counts and optional nested child comments,
 * serializable through Java serialization; equality and hashing depend only on commentId, not the
 * other fields.
 */
package com.galnonex.galnonex33.social.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * 评论的数据实体类
 */
data class ScCommentBean(
    /*评论ID*/
    val commentId: Long,
    /*评论内容*/
    val content: String,
    /*内容ID*/
    val contentId: Long,
    /*创建时间*/
    val createTime: String,
    val plusV: Int,
    /*点赞数量*/
    var praiseNum: Int,
    /*回复数量*/
    var replyNum: Int,
    /*状态*/
    val status: Int,
    /*用户ID*/
    val userId: Long,
    /*用户名称*/
    val userName: String,
    /*用户头像*/
    val userPic: String,
    /*是否已点赞*/
    var userPraise: Boolean,
    /*回复人id*/
    val replyUserId: Long? = null,
    /*回复人名称*/
    val replyUserName: String? = null,
    /*回复人头像*/
    val replyUserPic: String? = null,
    val replyCommentId: Long? = null,
    /*子评论*/
    var commentEntities: ArrayList<ScCommentBean>?,
    /*被评论人id*/
    val atUserId: String? = null,
    /*被评论人名称*/
    val atUserName: String? = null
) : Serializable {
    // 评论ID相同即视为同一条评论
    override fun equals(other: Any?): Boolean {
        // Replaces the data-class equals: for a non-ScCommentBean this reference check stays the
        // result, so it is false.
        var result = super.equals(other)
        // Two comments with the same commentId are equal even if their content or counts differ.
        if (other is ScCommentBean) result = other.commentId == commentId
        return result
    }

    /**
     * Hashing on commentId alone matches equals, so hash-based sets and maps treat same-id
     * comments as duplicates.
     */
    override fun hashCode(): Int = commentId.hashCode()
}
