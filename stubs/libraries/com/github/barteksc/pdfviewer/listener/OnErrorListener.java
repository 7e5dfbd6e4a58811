// Stand-in for AndroidPdfViewer (not served by the registry here): told when a document cannot be
// opened.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
