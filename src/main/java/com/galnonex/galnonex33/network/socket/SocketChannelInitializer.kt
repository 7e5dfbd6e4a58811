/*
 * Builds the pipeline for each new vehicle socket channel. Inbound bytes are cut into lines,
 * decoded as UTF-8 and passed to the client as strings, while outbound strings are encoded as
 * UTF-8. The pipeline does not add line terminators, so callers must add them. When the channel
 * closes, the client is told which channel it was.
 */
package com.galnonex.galnonex33.network.socket

import app.socket.SocketClient
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInitializer
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.channel.socket.SocketChannel
import io.netty.handler.codec.LineBasedFrameDecoder
import io.netty.handler.codec.string.StringDecoder
import io.netty.handler.codec.string.StringEncoder
import java.nio.charset.StandardCharsets

/** The pipeline of the vehicle socket: JSON lines in both directions, each line read handed to the client. */
class SocketChannelInitializer(private val client: SocketClient) : ChannelInitializer<SocketChannel>() {
    override fun initChannel(channel: SocketChannel) {
        // LineBasedFrameDecoder splits input at \n or \r\n and strips the terminator. A line
        // longer than 65536 bytes (1 shl 16) without a terminator fails with a
        // TooLongFrameException instead of being buffered further.
        channel.pipeline()
            .addLast(LineBasedFrameDecoder(1 shl 16))
            .addLast(StringDecoder(StandardCharsets.UTF_8))
            .addLast(StringEncoder(StandardCharsets.UTF_8))
            .addLast(object : SimpleChannelInboundHandler<String>() {
                override fun channelRead0(ctx: ChannelHandlerContext, msg: String) {
                    // Lines that are empty or whitespace-only are dropped here, so onMessage only
                    // ever sees text with content.
                    if (msg.isNotBlank()) client.onMessage(msg)
                }

                override fun channelInactive(ctx: ChannelHandlerContext) {
                    // The client learns of the closed channel before the inactive event goes on
                    // down the pipeline.
                    client.onClosed(ctx.channel())
                    super.channelInactive(ctx)
                }
            })
    }
}
