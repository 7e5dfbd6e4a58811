package app.rx.observable;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Abstract RxJava Observable whose subclasses must also provide start, which takes a consumer of
 * Disposable values.
 */
public abstract class BaseOnSubscribe<T> extends Observable<T> {

    public abstract void start(@NonNull Consumer<? super Disposable> disposableReceiver);
}
