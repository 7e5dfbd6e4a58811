/*
 * Contract for an object that sets up a PDFView layout and moves it to a page or scroll offset.
 */
package app.pdf.view;

import com.github.barteksc.pdfviewer.PDFView;

public interface PdfPageController {
    void setupLayout(PDFView pdfView);

    void setPageNum(int page);

    void setScroll(float offset);
}
