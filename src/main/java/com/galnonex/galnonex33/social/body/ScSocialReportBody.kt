package com.galnonex.galnonex33.social.body

import com.galnonex.galnonex33.network.body.ScBaseRequestBody

/**
 * 社交模块-举报动态
 */
class ScSocialReportBody(
    val type: Int,


    val contentId: String,

    val reportTitle: String,

    val reportPic: String? = null,

    val reportContent: String? = null,

) : ScBaseRequestBody(){

}
