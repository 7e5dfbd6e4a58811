/*
 * Receives the cache file, its source URL and the percentage cached so far.
 */
package app.proxycache;

import java.io.File;

public interface CacheAvailableListener {
  void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
