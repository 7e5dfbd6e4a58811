package app.net;

import android.content.Intent;
import android.util.Log;

import com.example.overseagrapher.Bean.DeviceResponseBean;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.string.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Pipeline of the camera's event socket. The camera pushes XML text with &lt;Cmd&gt;/&lt;Status&gt;
 * pairs (the same form as its HTTP replies), possibly split or joined across reads; every complete
 * pair becomes a DeviceResponseBean(cmd, status) on the EventBus. Notifications (cmd 3020) with
 * status 10 to 13 (upgrade started/finished, SD card in/out) are also sent as the broadcast
 * "com.action.camera.notification" with extra "status".
 */
public class SocketChannelInitializer extends ChannelInitializer<SocketChannel> {
    public static final String ACTION_NOTIFICATION = "com.action.camera.notification";
    private static final Pattern PAIR = Pattern.compile(
            "<Cmd>\\s*([^<]*?)\\s*</Cmd>.*?<Status>\\s*([^<]*?)\\s*</Status>", Pattern.DOTALL);

    private final ConnectionManager manager;
    private final EventBus eventBus;

    public SocketChannelInitializer(ConnectionManager manager, EventBus eventBus) {
        this.manager = manager;
        this.eventBus = eventBus;
    }

    @Override
    protected void initChannel(SocketChannel channel) {
        channel.pipeline()
                .addLast("decoder", new StringDecoder(StandardCharsets.UTF_8))
                .addLast("handler", new PushHandler());
    }

    /** Turns the pushed text into events; keeps an incomplete tail for the next read. */
    class PushHandler extends SimpleChannelInboundHandler<String> {
        private final StringBuilder pending = new StringBuilder();

        @Override
        public void channelActive(ChannelHandlerContext ctx) throws Exception {
            manager.channel = ctx.channel();
            ConnectionManager.pipeline = ctx.pipeline();
            super.channelActive(ctx);
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, String text) {
            pending.append(text);
            Matcher matcher = PAIR.matcher(pending);
            int consumed = 0;
            while (matcher.find()) {
                publish(matcher.group(1), matcher.group(2));
                consumed = matcher.end();
            }
            pending.delete(0, consumed);
            // Guard against a peer that never closes a tag.
            if (pending.length() > 64 * 1024) {
                pending.setLength(0);
            }
        }

        private void publish(String cmd, String status) {
            Log.i("c", "camera push " + cmd + "/" + status);
            eventBus.post(new DeviceResponseBean(cmd, status));
            if ("3020".equals(cmd) && manager.context != null) {
                try {
                    int code = Integer.parseInt(status);
                    if (code >= 10 && code <= 13) {
                        Intent intent = new Intent(ACTION_NOTIFICATION);
                        intent.putExtra("status", status);
                        manager.context.sendBroadcast(intent);
                    }
                } catch (NumberFormatException ignored) {
                    // not a numeric notification: the EventBus event above is all there is
                }
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            if (manager.channel == ctx.channel()) {
                manager.channel = null;
            }
            super.channelInactive(ctx);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            Log.e("c", "camera socket error", cause);
            ctx.close();
        }
    }
}
