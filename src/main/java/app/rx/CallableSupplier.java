/*
 * Narrows Callable.call so it declares no checked exception.
 */
package app.rx;

import java.util.concurrent.Callable;

public interface CallableSupplier<T> extends Callable<T> {
  @Override
  T call();
}
