// Stand-in for Fetch2 (not served by the registry here): download event callbacks, under the
// obfuscated method names the app overrides. They arrive on the main thread. Which is which:
//   x onAdded, z onQueued(waitingOnNetwork), q onWaitingNetwork, a onStarted(blocks, totalBlocks),
//   c onProgress(etaMs, bytesPerSecond), d onDownloadBlockUpdated(block, totalBlocks),
//   o onCompleted, b onError(error, throwable), t onPaused, y onResumed, u onCancelled,
//   l onRemoved, f onDeleted.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.DownloadBlock;

import java.util.List;

public interface FetchListener {

    void x(Download download);

    void z(Download download, boolean waitingOnNetwork);

    void q(Download download);

    void a(Download download, List<DownloadBlock> downloadBlocks, int totalBlocks);

    void c(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond);

    void d(Download download, DownloadBlock downloadBlock, int totalBlocks);

    void o(Download download);

    void b(Download download, Error error, Throwable throwable);

    void t(Download download);

    void y(Download download);

    void u(Download download);

    void l(Download download);

    void f(Download download);
}
