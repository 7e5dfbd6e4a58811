/*
 * Groups the settings a proxy cache needs in final fields: the cache file, the source-info and
 * header storages, the file name generator and the disk usage policy.
 */
package app.proxycache;

import disk.DiskUsagePolicy;
import naming.CacheNameGenerator;
import storage.HeaderStorage;
import storage.StringProcessor;

import java.io.File;

public class ProxyConfig {

  public final File cacheFile;

  public final HeaderStorage headerStorage;

  public final StringProcessor sourceStorage;

  public final DiskUsagePolicy diskUsage;

  public final CacheNameGenerator fileNameGenerator;

  /**
   * The parameters come in a different order from the fields. Nothing here checks for null.
   */
  public ProxyConfig(File cacheFile, StringProcessor sourceStorage, HeaderStorage headerStorage,
	  CacheNameGenerator fileNameGenerator, DiskUsagePolicy diskUsage) {
	this.cacheFile = cacheFile;
	this.sourceStorage = sourceStorage;
	this.headerStorage = headerStorage;
	this.fileNameGenerator = fileNameGenerator;
	this.diskUsage = diskUsage;
  }

}
