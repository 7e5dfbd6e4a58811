package com.example.overseagrapher.Utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The dash-cam's shared background threads. A task may block for a long time (a camera socket
 * waits until its channel closes), so a new thread is made whenever none is idle.
 */
public class ThreadPoolManager {
    public static ThreadPoolManager instance;

    public static final class Holder {
        public static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    }

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public ExecutorService getExecutor() {
        return executor;
    }
}
