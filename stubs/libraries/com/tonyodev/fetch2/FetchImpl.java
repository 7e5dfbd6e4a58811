// Stand-in for Fetch2 (not served by the registry here): the Fetch implementation. Requests wait in a
// priority queue (higher Priority first, then in order) and run on up to the configured number of
// threads. Each download is fetched with OkHttp into a temporary file, which is moved to the
// request's file once every announced byte has arrived. Listener callbacks and enqueue results are
// delivered on the main thread with a copy of the download's state. A failed download is reported
// to the listeners (b) and to the error callback given to enqueue, which the app's callers use to
// learn that loading failed.
package com.tonyodev.fetch2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.tonyodev.fetch2.fetch.m_2;
import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Reason;
import com.tonyodev.fetch2core.b;
import com.tonyodev.fetch2core.f_2;
import com.tonyodev.fetch2core.l_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

final class FetchImpl implements Fetch {

    private static final long REPORT_INTERVAL_MS = 500;

    private final FetchConfiguration configuration;
    private final f_2 logger;
    private final b storage;
    private final OkHttpClient client = new OkHttpClient();
    private final ThreadPoolExecutor executor;
    private final Set<FetchListener> listeners = new CopyOnWriteArraySet<>();
    /** Queued or running downloads by id. */
    private final Map<Integer, Task> active = new ConcurrentHashMap<>();
    private final AtomicLong sequence = new AtomicLong();
    private volatile boolean closed;

    FetchImpl(FetchConfiguration configuration) {
        this.configuration = configuration;
        this.logger = configuration.getLogger();
        this.storage = configuration.getStorageResolver();
        int threads = configuration.getConcurrentLimit();
        executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<>(), runnable -> {
                    Thread thread = new Thread(runnable, "fetch-" + configuration.getNamespace());
                    thread.setDaemon(true);
                    return thread;
                });
        executor.allowCoreThreadTimeOut(true);
    }

    @Override
    public Fetch f(FetchListener listener) {
        if (!closed) {
            listeners.add(listener);
        }
        return this;
    }

    @Override
    public Fetch enqueue(Request request, l_2<Request> func, l_2<Error> func2) {
        Error refusal = null;
        if (closed) {
            refusal = Error.FETCH_INSTANCE_IS_CLOSED;
        } else if (active.containsKey(request.getId())) {
            refusal = Error.REQUEST_WITH_ID_ALREADY_EXIST;
        }
        if (refusal != null) {
            Error error = refusal;
            if (func2 != null) {
                m_2.c.post(() -> func2.call(error));
            }
            return this;
        }
        Task task = new Task(new Download(configuration.getNamespace(), request), sequence.getAndIncrement(),
                func2);
        active.put(request.getId(), task);
        task.download.setStatus(Status.ADDED);
        dispatch(Reason.DOWNLOAD_ADDED, task.download, (listener, copy) -> listener.x(copy));
        task.download.setStatus(Status.QUEUED);
        dispatch(Reason.DOWNLOAD_QUEUED, task.download, (listener, copy) -> listener.z(copy, false));
        executor.execute(task);
        if (func != null) {
            m_2.c.post(() -> func.call(request));
        }
        return this;
    }

    @Override
    public void m() {
        if (closed) {
            return;
        }
        closed = true;
        for (Task task : active.values()) {
            task.cancel();
        }
        executor.shutdownNow();
        listeners.clear();
        logger.d("fetch " + configuration.getNamespace() + " closed");
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    private interface Delivery {
        void deliver(FetchListener listener, Download copy);
    }

    private void dispatch(Reason reason, Download download, Delivery delivery) {
        Download copy = download.copy();
        logger.d(reason + " " + copy);
        m_2.c.post(() -> {
            for (FetchListener listener : listeners) {
                delivery.deliver(listener, copy);
            }
        });
    }

    private boolean networkAllowed(NetworkType type) {
        if (type != NetworkType.WIFI_ONLY) {
            return true;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) configuration.getAppContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return true;
            }
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
            return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        } catch (SecurityException e) {
            // Without ACCESS_NETWORK_STATE the network cannot be checked; let the download try.
            return true;
        }
    }

    /**
     * The stub never dispatches the paused, resumed, removed or deleted events (t, y, l, f), which
     * Fetch2 sends from its pause, resume, remove and delete calls; this Fetch offers none of
     * those calls.
     */
    private final class Task implements Runnable, Comparable<Task> {

        final Download download;
        final long order;
        /** The enqueue error callback; it also hears of the download failing later. */
        final l_2<Error> onError;
        private volatile boolean cancelled;
        private volatile Call call;

        Task(Download download, long order, l_2<Error> onError) {
            this.download = download;
            this.order = order;
            this.onError = onError;
        }

        void cancel() {
            cancelled = true;
            Call current = call;
            if (current != null) {
                current.cancel();
            }
        }

        @Override
        public int compareTo(Task other) {
            int byPriority = other.download.getPriority().ordinal() - download.getPriority().ordinal();
            return byPriority != 0 ? byPriority : Long.compare(order, other.order);
        }

        @Override
        public void run() {
            File temp = null;
            try {
                if (cancelled) {
                    finishCancelled();
                    return;
                }
                if (!networkAllowed(download.getNetworkType())) {
                    dispatch(Reason.DOWNLOAD_WAITING_ON_NETWORK, download, (listener, copy) -> listener.q(copy));
                    // Fetch2 keeps a Wi-Fi-only download waiting until such a network appears; the
                    // stub reports the wait and then fails the download at once with
                    // NO_NETWORK_CONNECTION.
                    fail(Error.NO_NETWORK_CONNECTION, null);
                    return;
                }
                download.setStatus(Status.DOWNLOADING);
                dispatch(Reason.DOWNLOAD_STARTED, download, (listener, copy) ->
                        listener.a(copy, Collections.singletonList(block(copy)), 1));
                call = client.newCall(new okhttp3.Request.Builder().url(download.getUrl()).build());
                try (Response response = call.execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        fail(response.code() == 404 ? Error.HTTP_NOT_FOUND : Error.REQUEST_NOT_SUCCESSFUL,
                                new IOException("HTTP " + response.code() + " for " + download.getUrl()));
                        return;
                    }
                    download.setTotal(body.contentLength());
                    temp = storage.tempFile(download.getId());
                    copy(body, temp);
                }
                if (cancelled) {
                    finishCancelled();
                    return;
                }
                long total = download.getTotal();
                if (total >= 0 && download.getDownloaded() != total) {
                    fail(Error.DOWNLOAD_INCOMPLETE, new IOException(download.getDownloaded() + " of "
                            + total + " bytes arrived"));
                    return;
                }
                try {
                    storage.moveTo(temp, download.getFile());
                } catch (IOException e) {
                    fail(Error.FILE_NOT_CREATED, e);
                    return;
                }
                download.setTotal(download.getDownloaded());
                download.setStatus(Status.COMPLETED);
                dispatch(Reason.DOWNLOAD_COMPLETED, download, (listener, copy) -> listener.o(copy));
            } catch (IOException e) {
                if (cancelled) {
                    finishCancelled();
                } else if (e instanceof SocketTimeoutException) {
                    fail(Error.CONNECTION_TIMED_OUT, e);
                } else if (e instanceof java.net.UnknownHostException || e instanceof java.net.ConnectException) {
                    fail(Error.NO_NETWORK_CONNECTION, e);
                } else {
                    fail(Error.UNKNOWN, e);
                }
            } finally {
                // The partial file is deleted however the task ends, so a download that is
                // enqueued again starts from zero; Fetch2 keeps partial data and resumes it with a
                // range request.
                if (temp != null && temp.exists()) {
                    temp.delete();
                }
                active.remove(download.getId(), this);
            }
        }

        private void copy(ResponseBody body, File temp) throws IOException {
            long started = System.currentTimeMillis();
            long lastReport = started;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[16 * 1024];
                int read;
                while (!cancelled && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    download.setDownloaded(download.getDownloaded() + read);
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= REPORT_INTERVAL_MS) {
                        lastReport = now;
                        reportProgress(now - started);
                    }
                }
            }
            if (!cancelled) {
                reportProgress(System.currentTimeMillis() - started);
            }
        }

        private void reportProgress(long elapsedMs) {
            long downloaded = download.getDownloaded();
            long bytesPerSecond = elapsedMs > 0 ? downloaded * 1000 / elapsedMs : 0;
            long total = download.getTotal();
            long eta = total >= 0 && bytesPerSecond > 0 ? (total - downloaded) * 1000 / bytesPerSecond : -1;
            dispatch(Reason.DOWNLOAD_PROGRESS_CHANGED, download, (listener, copy) ->
                    listener.c(copy, eta, bytesPerSecond));
            dispatch(Reason.DOWNLOAD_BLOCK_UPDATED, download, (listener, copy) ->
                    listener.d(copy, block(copy), 1));
        }

        private DownloadBlock block(Download copy) {
            long end = copy.getTotal() >= 0 ? copy.getTotal() - 1 : -1;
            return new DownloadBlock(copy.getId(), 0, 0, end, copy.getDownloaded());
        }

        private void fail(Error error, Throwable throwable) {
            logger.e("download failed: " + download.getUrl(), throwable);
            download.setStatus(Status.FAILED);
            download.setError(error);
            dispatch(Reason.DOWNLOAD_ERROR, download, (listener, copy) -> listener.b(copy, error, throwable));
            // Fetch2's enqueue error callback reports only a failed enqueue; the stub also posts
            // every later download failure to it.
            if (onError != null) {
                m_2.c.post(() -> onError.call(error));
            }
        }

        private void finishCancelled() {
            download.setStatus(Status.CANCELLED);
            dispatch(Reason.DOWNLOAD_CANCELLED, download, (listener, copy) -> listener.u(copy));
        }
    }
}
