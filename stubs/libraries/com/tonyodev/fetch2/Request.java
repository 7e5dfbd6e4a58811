// Stand-in for Fetch2 (not served by the registry here): what to download (url) and where to save
// it (file path), with its priority and allowed network. The id is derived from url and file.
package com.tonyodev.fetch2;

public class Request {

    private final String url;
    private final String file;
    private Priority priority = Priority.NORMAL;
    private NetworkType networkType = NetworkType.ALL;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }

    public int getId() {
        return 31 * url.hashCode() + file.hashCode();
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }
}
