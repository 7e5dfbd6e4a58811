package app.rx;

import reactive.ApiCall;

/**
 * Supplies an ApiCall on demand through get.
 */
public interface Source<T> {
  ApiCall<T> get();
}
