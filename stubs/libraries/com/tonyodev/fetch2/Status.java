// Stand-in for Fetch2 (not served by the registry here): the stage a download is in.
package com.tonyodev.fetch2;

public enum Status {
    NONE,
    ADDED,
    QUEUED,
    DOWNLOADING,
    PAUSED,
    COMPLETED,
    CANCELLED,
    FAILED,
    REMOVED,
    DELETED
}
