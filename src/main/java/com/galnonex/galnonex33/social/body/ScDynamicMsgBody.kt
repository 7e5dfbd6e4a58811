package com.galnonex.galnonex33.social.body

import com.galnonex.galnonex33.network.body.ScPageBody

/**
 * des: 朋友圈模块请求体
 */
//个人动态
class ScDynamicMsgBody(val type : Int?) : ScPageBody() {

}
