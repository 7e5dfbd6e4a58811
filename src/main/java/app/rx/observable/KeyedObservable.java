package app.rx.observable;

import io.reactivex.Observable;
import io.reactivex.annotations.Nullable;

/**
 * Abstract RxJava Observable that carries a key, possibly null, fixed when it is constructed.
 */
public abstract class KeyedObservable<K, T> extends Observable<T> {

    public final K key;

    public KeyedObservable(@Nullable K key) {
        this.key = key;
    }
}
