package app.rx.queue;

import io.reactivex.internal.subscribers.InnerQueuedSubscriber;

/**
 * Callbacks through which inner queued subscribers report values, errors and completion to their
 * implementer, plus a drain hook.
 */
public interface QueueDrainListener<T> {
    void innerNext(InnerQueuedSubscriber<T> subscriber, T value);

    void innerError(InnerQueuedSubscriber<T> subscriber, Throwable error);

    void innerComplete(InnerQueuedSubscriber<T> subscriber);

    void drain();
}
