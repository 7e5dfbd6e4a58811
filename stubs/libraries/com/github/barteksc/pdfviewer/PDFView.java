// Stand-in for AndroidPdfViewer (not served by the registry here): a view that opens a PDF file with
// android.graphics.pdf.PdfRenderer and shows its pages one under the other in a vertical list, each
// page rendered to the view's width when it scrolls into sight.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;

import java.io.File;
import java.io.IOException;

/**
 * Opens the file with the platform PdfRenderer and shows every page in a RecyclerView. Each page
 * is rendered on the main thread as it is bound, to a white bitmap as wide as the view, or as wide
 * as the screen before layout. The library loads and renders in the background and supports zoom.
 * Here the Configurator takes only an error listener, and without one a failure is only logged.
 */
public class PDFView extends FrameLayout {
    private static final String TAG = "PDFView";

    private final RecyclerView pages;
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new RecyclerView(context);
        pages.setLayoutManager(new LinearLayoutManager(context));
        pages.setAdapter(new PageAdapter());
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Closes the open document, if any, and shows no pages. */
    public void recycle() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException e) {
                Log.w(TAG, "closing the document failed", e);
            }
            descriptor = null;
        }
        RecyclerView.Adapter<?> adapter = pages.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    private void open(File file, OnErrorListener onError) {
        recycle();
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
        } catch (IOException | RuntimeException | LinkageError e) {
            recycle();
            if (onError != null) {
                onError.onError(e);
            } else {
                Log.e(TAG, "cannot open " + file, e);
            }
            return;
        }
        pages.getAdapter().notifyDataSetChanged();
        pages.scrollToPosition(0);
    }

    /** Renders page index at width px, keeping the page's proportions. */
    private Bitmap render(int index, int width) {
        try (PdfRenderer.Page page = renderer.openPage(index)) {
            int height = Math.max(1, Math.round(width * (float) page.getHeight() / page.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        }
    }

    /** What is to be shown: set up with fromFile, opened by load(). */
    public class Configurator {
        private final File file;
        private OnErrorListener onError;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator onError(OnErrorListener listener) {
            this.onError = listener;
            return this;
        }

        public void load() {
            open(file, onError);
        }
    }

    private final class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return renderer == null ? 0 : renderer.getPageCount();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView view = new ImageView(parent.getContext());
            view.setAdjustViewBounds(true);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            ((ImageView) holder.itemView).setImageBitmap(render(position, width));
        }
    }
}
