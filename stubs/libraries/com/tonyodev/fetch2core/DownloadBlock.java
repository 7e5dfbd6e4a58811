// Stand-in for Fetch2 (not served by the registry here): a byte range of a download and how much of
// it has arrived. Downloads here are fetched in one block covering the whole file.
package com.tonyodev.fetch2core;

public class DownloadBlock {

    private final int downloadId;
    private final int blockPosition;
    private final long startByte;
    private final long endByte;
    private final long downloadedBytes;

    public DownloadBlock(int downloadId, int blockPosition, long startByte, long endByte, long downloadedBytes) {
        this.downloadId = downloadId;
        this.blockPosition = blockPosition;
        this.startByte = startByte;
        this.endByte = endByte;
        this.downloadedBytes = downloadedBytes;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public int getBlockPosition() {
        return blockPosition;
    }

    public long getStartByte() {
        return startByte;
    }

    /** Last byte of the block, or -1 while the length is unknown. */
    public long getEndByte() {
        return endByte;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }
}
