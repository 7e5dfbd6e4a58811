package app.rx.observable;

import io.reactivex.annotations.NonNull;

import app.rx.core.ApiCall;
import app.rx.functions.Receiver;

public abstract class BaseOnSubscribe<T> extends ApiCall<T> {

    /**
     * Subclasses implement this entry point. disposableReceiver must not be null.
     */
    public abstract void start(@NonNull Receiver<? super io.reactivex.disposables.b> disposableReceiver);
}
