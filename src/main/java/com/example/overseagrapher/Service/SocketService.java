/*
 * Runs as a started Android service that opens a TCP connection to the camera with Netty and keeps
 * it open on a pooled worker thread. Each start command submits a task that fetches the shared
 * ConnectionManager, returns at once if it is already connected, and otherwise builds an event
 * loop group and a bootstrap whose channel initializer gets the manager and the default EventBus.
 * The worker blocks until the channel closes, then shuts the group down, and onDestroy closes the
 * manager's connection. The manager's context, group and connect counter are written here on that
 * shared instance.
 */
package com.example.overseagrapher.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.fentera.sdk.base.CameraType;

import camera.CameraService;
import config.AppConfig;
import request.RequestBuilder2;
import com.example.overseagrapher.Utils.ThreadPoolManager;
import app.ftp.CameraClient;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import app.net.ConnectListener;
import app.net.ConnectionManager;
import app.net.SocketChannelInitializer;

import org.greenrobot.eventbus.EventBus;

public class SocketService extends Service {
    public ConnectionManager connection;

    /**
     * Closes the connection only if a start task has already assigned it; a service destroyed
     * before its first task ran has nothing to close.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("socketservice","ondesdroy");
        if (connection != null) {
            connection.close();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Lazily creates the shared pool and caches it in the static field, so later calls reuse
        // the same executor; the connect work runs off the main thread.
        ThreadPoolManager threadPoolManager = ThreadPoolManager.instance;
        if (threadPoolManager == null) {
            threadPoolManager = ThreadPoolManager.Holder.INSTANCE;
            ThreadPoolManager.instance = threadPoolManager;
        }
        threadPoolManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (connection == null) {
                    ChannelPipeline pipeline = ConnectionManager.pipeline;
                    // Fetched once per service instance and kept in the field so onDestroy can
                    // close it.
                    connection = ConnectionManager.Holder.INSTANCE;
                }
                CameraService cameraService = CameraClient.cameraService;
                CameraType cameraType = RequestBuilder2.cameraType;
                // The camera's address and port come from AppConfig (system properties
                // stubs.camera.host / stubs.camera.socketPort, defaulting to the camera's own).
                String ip = AppConfig.getHost(cameraType);
                int port = AppConfig.getSocketPort(cameraType);
                ConnectionManager manager = connection;
                if (manager.isConnected()) {
                    // One connection at a time: a second start keeps the open socket.
                    return;
                }
                manager.context = getApplicationContext();
                EventBus eventBus = EventBus.getDefault();
                // Counts connect attempts across starts; the count is logged on the next line.
                manager.connectCount++;
                Log.i("c", new StringBuilder("\u5f00\u542f\u8fde\u63a5:").append(manager.connectCount).toString());
                // Four event loop threads; the group is stored on the manager and released in the
                // finally block.
                manager.group = new NioEventLoopGroup(4);
                try {
                    Bootstrap bootstrap = new Bootstrap();
                    bootstrap.group(manager.group).channel(NioSocketChannel.class)
                            .handler(new SocketChannelInitializer(manager, eventBus));
                    // sync() blocks until the connect finishes and throws if it fails, which jumps
                    // to the catch; the listener is added to an already completed future.
                    ChannelFuture future = bootstrap.remoteAddress(ip, port).connect().sync();
                    future.channel();
                    future.addListener(new ConnectListener(manager));
                    // 阻塞直到连接关闭
                    future.channel().closeFuture().sync();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after a normal close and after a failure, so each attempt's group is
                    // shut down.
                    manager.group.shutdownGracefully();
                    Log.i("c", "\u4e0e\u670d\u52a1\u5668\u7684\u8fde\u63a5\u5f02\u5e38!");
                }
            }
        });
        // Not restarted with a null intent: the connect screen starts it again when needed.
        return START_NOT_STICKY;
    }

    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
