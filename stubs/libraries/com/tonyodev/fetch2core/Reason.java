// Stand-in for Fetch2 (not served by the registry here): the event behind a change to a download,
// one value per FetchListener callback; Fetch logs each callback it delivers with its reason.
package com.tonyodev.fetch2core;

public enum Reason {
    NOT_SPECIFIED,
    DOWNLOAD_ADDED,
    DOWNLOAD_QUEUED,
    DOWNLOAD_STARTED,
    DOWNLOAD_PROGRESS_CHANGED,
    DOWNLOAD_BLOCK_UPDATED,
    DOWNLOAD_COMPLETED,
    DOWNLOAD_ERROR,
    DOWNLOAD_CANCELLED,
    DOWNLOAD_WAITING_ON_NETWORK
}
