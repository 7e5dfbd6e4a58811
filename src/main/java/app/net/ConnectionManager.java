package app.net;

import android.content.Context;

import io.netty.channel.Channel;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;

/**
 * State of the event socket to the camera (SocketService opens it): the open channel, its event
 * loop group and how many connections were started.
 */
public class ConnectionManager {
    public static ChannelPipeline pipeline;

    public int connectCount;
    public EventLoopGroup group;
    public volatile Channel channel;
    /** Used to send the camera's notification broadcast; set by SocketService. */
    public Context context;

    public static class Holder {
        public static final ConnectionManager INSTANCE = new ConnectionManager();
    }

    /** Same instance as Holder.INSTANCE. */
    public static class SingletonHolder {
        public static final ConnectionManager INSTANCE = Holder.INSTANCE;
    }

    public boolean isConnected() {
        Channel current = channel;
        return current != null && current.isActive();
    }

    /** Closes the socket, which ends SocketService's connection thread. */
    public void close() {
        Channel current = channel;
        channel = null;
        pipeline = null;
        if (current != null) {
            current.close();
        }
    }
}
