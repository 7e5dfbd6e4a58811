/*
 * Sends a post to WeChat when run, attaching the thumbnail to the given message and wrapping it in
 * a request whose scene is chosen with isTimeline.
 */
package com.galnonex.galnonex33.social.util

import com.galnonex.lib.utils.select
import com.galnonex.galnonex33.social.bean.ScPostBean
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI

class WechatShareTask(
    val message: WXMediaMessage,
    val thumbData: ByteArray?,
    val postBean: ScPostBean,
    val isTimeline: Boolean,
    val wxApi: IWXAPI,
) : Runnable {
    override fun run() {
        // The message object itself is changed, so its thumbData stays set after run.
        message.thumbData = thumbData
        val req = SendMessageToWX.Req()
        // transaction=contentId_系统毫秒
        req.transaction = postBean.contentId.toString() + "_" +
                System.currentTimeMillis().toString()
        req.message = message
        req.scene = select(isTimeline, SendMessageToWX.Req.WXSceneTimeline,
            SendMessageToWX.Req.WXSceneSession)
        wxApi.sendReq(req)
    }

}
