// Stand-in for Fetch2 (not served by the registry here): the state of one download. Listeners get
// a copy taken when the event happened.
package com.tonyodev.fetch2;

/**
 * Fetch2's Download is an interface implemented by its own DownloadInfo; the stub makes it a
 * concrete class whose state only FetchImpl changes, through the package-private setters below.
 */
public class Download {

    private final String namespace;
    private final Request request;
    private Status status = Status.NONE;
    private Error error = Error.NONE;
    private long downloaded;
    private long total = -1;
    private final long created = System.currentTimeMillis();

    Download(String namespace, Request request) {
        this.namespace = namespace;
        this.request = request;
    }

    Download copy() {
        Download copy = new Download(namespace, request);
        copy.status = status;
        copy.error = error;
        copy.downloaded = downloaded;
        copy.total = total;
        return copy;
    }

    public int getId() {
        return request.getId();
    }

    public String getNamespace() {
        return namespace;
    }

    public String getUrl() {
        return request.getUrl();
    }

    public String getFile() {
        return request.getFile();
    }

    public Request getRequest() {
        return request;
    }

    public Priority getPriority() {
        return request.getPriority();
    }

    public NetworkType getNetworkType() {
        return request.getNetworkType();
    }

    public Status getStatus() {
        return status;
    }

    public Error getError() {
        return error;
    }

    public long getDownloaded() {
        return downloaded;
    }

    /** Total bytes, or -1 while the server has not said. */
    public long getTotal() {
        return total;
    }

    /** Percent done (0..100), or -1 while the total is unknown. */
    public int getProgress() {
        if (status == Status.COMPLETED) {
            return 100;
        }
        return total > 0 ? (int) (downloaded * 100 / total) : -1;
    }

    public long getCreated() {
        return created;
    }

    void setStatus(Status status) {
        this.status = status;
    }

    void setError(Error error) {
        this.error = error;
    }

    void setDownloaded(long downloaded) {
        this.downloaded = downloaded;
    }

    void setTotal(long total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "Download(id=" + getId() + ", url=" + getUrl() + ", status=" + status + ", "
                + downloaded + "/" + total + ")";
    }
}
