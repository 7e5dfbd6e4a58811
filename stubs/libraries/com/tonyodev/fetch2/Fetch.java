// Stand-in for Fetch2 (not served by the registry here): the downloader, under the obfuscated method
// names the app calls: f(listener) = add a listener, m() = close. Impl.getInstance makes a new one.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.l_2;

public interface Fetch {

    /** Adds a listener for the downloads of this instance. */
    Fetch f(FetchListener listener);

    /**
     * Queues request. func gets the request on the main thread once it is queued; func2 gets the
     * error if it cannot be (instance closed, or the same download already queued or running) or
     * if the download fails later (listeners hear of that too). Either may be null.
     */
    Fetch enqueue(Request request, l_2<Request> func, l_2<Error> func2);

    /** Cancels running downloads, drops the listeners and refuses new requests. */
    void m();

    boolean isClosed();

    final class Impl {

        private Impl() {
        }

        public static Fetch getInstance(FetchConfiguration configuration) {
            return new FetchImpl(configuration);
        }
    }
}
