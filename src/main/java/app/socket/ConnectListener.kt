package app.socket

import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelFutureListener

/** Watches the connect of the vehicle socket: a failed connect or a later close clears the client's channel. */
class ConnectListener(private val client: SocketClient) : ChannelFutureListener {
    override fun operationComplete(future: ChannelFuture) {
        if (!future.isSuccess) {
            client.onClosed(future.channel())
            return
        }
        future.channel().closeFuture().addListener(ChannelFutureListener { client.onClosed(it.channel()) })
    }
}
