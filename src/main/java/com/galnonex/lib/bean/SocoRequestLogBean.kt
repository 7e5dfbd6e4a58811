package com.galnonex.lib.bean

import java.io.Serializable

/**
 * description： 接口请求日志
 */
class SocoRequestLogBean: Serializable {
    var error: String? = null //错误信息
    var url: String? = null // url
    var body: String? = null// body
    var response: String? = null//响应body
    var headers: String? = null//请求头
    /**
     * Both times stay 0 until set, so 0 means the time was not recorded.
     */
    var sendTime: Long = 0//请求开始时间
    var responseTime: Long = 0//请求结束时间
}
