package app.net;

import android.util.Log;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

/**
 * Records the result of the connect: on success the channel and its pipeline are kept in the
 * ConnectionManager.
 */
public class ConnectListener implements ChannelFutureListener {
    private final ConnectionManager manager;

    public ConnectListener(ConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public void operationComplete(ChannelFuture future) {
        if (future.isSuccess()) {
            manager.channel = future.channel();
            ConnectionManager.pipeline = future.channel().pipeline();
            Log.i("c", "connected to the camera: " + future.channel().remoteAddress());
        } else {
            manager.channel = null;
            Log.i("c", "connect to the camera failed", future.cause());
        }
    }
}
