package com.galnonex.galnonex33.social.body

import com.galnonex.galnonex33.network.body.ScBaseRequestBody

/**
 * 关注
 *  */
class ScFollowBody(

    // 关注用户ID
    val followUserId: String
) : ScBaseRequestBody() {

}
