package app.rx;

import io.reactivex.disposables.Disposable;

/**
 * Represents a Disposable that is also a FusionQueue.
 */
public interface FusedDisposable<T> extends FusionQueue<T>, Disposable {

}
