/*
 * Redeclares poll without a throws clause, so callers need no exception handling; poll may return
 * null.
 */
package app.rx;

import io.reactivex.annotations.Nullable;

public interface PollableQueue<T> extends SimpleQueue<T> {

  @Nullable
  @Override
  T poll();

}
