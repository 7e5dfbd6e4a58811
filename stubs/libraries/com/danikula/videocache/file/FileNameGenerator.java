// Stand-in for AndroidVideoCache (not served by the registry here): names the cache file a URL is
// stored under inside the proxy's cache directory.
package com.danikula.videocache.file;

public interface FileNameGenerator {

    /** A file name (no directory) for url; the same url must always give the same name. */
    String generate(String url);
}
