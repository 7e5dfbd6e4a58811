// Stand-in for Fetch2 (not served by the registry here): why a download or an enqueue failed.
package com.tonyodev.fetch2;

public enum Error {
    NONE,
    UNKNOWN,
    /** The server answered with a status other than 2xx (404 has its own value). */
    REQUEST_NOT_SUCCESSFUL,
    HTTP_NOT_FOUND,
    CONNECTION_TIMED_OUT,
    NO_NETWORK_CONNECTION,
    /** Fewer bytes arrived than the server announced. */
    DOWNLOAD_INCOMPLETE,
    /** The target file could not be created or written. */
    FILE_NOT_CREATED,
    /** A download with the same id is already queued or running. */
    REQUEST_WITH_ID_ALREADY_EXIST,
    /** The Fetch instance was closed. */
    FETCH_INSTANCE_IS_CLOSED
}
