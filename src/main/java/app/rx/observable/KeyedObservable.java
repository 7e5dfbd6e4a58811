package app.rx.observable;

import io.reactivex.annotations.Nullable;

import app.rx.core.ApiCall;

public abstract class KeyedObservable<K, T> extends ApiCall<T> {

    /**
     * May be null. It is fixed at construction.
     */
    public final K key;

    public KeyedObservable(@Nullable K key) {
        this.key = key;
    }
}
