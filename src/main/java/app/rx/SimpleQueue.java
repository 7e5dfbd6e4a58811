package app.rx;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

/**
 * Interface indicating the baseline methods for a queue-like
 * data structure.
 */
public interface SimpleQueue<T> {
  /**
   * Result may be null; may throw any checked exception.
   */
  @Nullable
  T poll() throws Exception;

  boolean offer(@NonNull T value);

  void clear();

  boolean isEmpty();

}
