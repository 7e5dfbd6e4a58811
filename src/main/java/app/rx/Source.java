package app.rx;

import io.reactivex.Observable;

/**
 * Supplies an Observable on demand through get.
 */
public interface Source<T> {
  Observable<T> get();
}
