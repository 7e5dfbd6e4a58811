// Stand-in for the iielse ImageViewer library (not served by the registry here): a full-screen
// dialog that pages (ViewPager2) through the items of the c2.b data provider, has the app's c2.g_2
// loader fill each page, grows the first item out of its thumbnail (c2.l_2) and shrinks the current
// one back into its thumbnail on close, closes on back, on a downward drag or on ("dismiss", ...)
// from ImageViewerActionViewModel, and reports all of it to the c2.n_2 callback.
package com.github.iielse.imageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.iielse.imageviewer.utils.a_2;
import com.github.iielse.imageviewer.widgets.video.ExoVideoView2;

import java.util.List;

import c2.g_2;
import c2.h_2;
import c2.i_2;
import c2.k_2;
import c2.l_2;
import c2.n_2;

/**
 * Reads its loader, items and callbacks from static fields once in onCreate. In onDestroy it
 * releases them only if no other viewer has put in its own, so a fragment recreated without them
 * closes itself. Pages and ids are built in code, with ids looked up by name, and each item is
 * bound through the loader method for its type. Entering and leaving scale the current item
 * between its thumbnail's screen rectangle and the full page, or fade it when no attached,
 * laid-out thumbnail exists.
 */
public class ImageViewerDialogFragment extends DialogFragment {
    /** Item types (i_2.itemType()): each gets its own view and loader method. Unknown types are photos. */
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_SUBSAMPLING = 2;
    public static final int TYPE_VIDEO = 3;

    private static final String TAG = "ImageViewer";
    /** A drag past this share of the page height closes the viewer. */
    private static final float DRAG_CLOSE_FRACTION = 0.15F;

    private g_2 loader;
    private k_2 provider;
    private List<i_2> items;
    private l_2 transformer;
    private n_2 callback;
    private c2.b.ItemCustomizer customizer;
    private h_2 overlayCustomizer;
    private int initialIndex;

    private View backdrop;
    private ViewPager2 pager;
    private RecyclerView recycler;
    private int photoViewId;
    private int itemKeyId;
    private int lastSelected = -1;
    private boolean exiting;

    /** Checks that the app has filled c2.b (loader and data provider) for the next viewer. */
    public static void a_2() {
        if (!c2.b.b || c2.b.c == null || c2.b.d == null) {
            throw new IllegalStateException("c2.b needs a loader (c) and a data provider (d) before the viewer is shown");
        }
    }

    /** The viewer could not be shown: logs why and frees the components so that the next call can open one. */
    public void e(String reason) {
        Log.w(TAG, reason);
        c2.b.release();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        if (c2.b.b && c2.b.d != null) {
            loader = c2.b.c;
            provider = c2.b.d;
            items = provider.items();
            transformer = c2.b.e;
            customizer = c2.b.f;
            overlayCustomizer = c2.b.g;
            callback = c2.b.h;
            initialIndex = Math.min(provider.initialIndex(), Math.max(items.size() - 1, 0));
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismissWithAnimation();
            }
            return true;
        });
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        photoViewId = idNamed(context, "photoView");
        itemKeyId = idNamed(context, "viewer_adapter_item_key");
        FrameLayout root = new FrameLayout(context);
        backdrop = new View(context);
        backdrop.setBackgroundColor(Color.BLACK);
        backdrop.setAlpha(0F);
        root.addView(backdrop, matchParent());
        pager = new ViewPager2(context);
        recycler = (RecyclerView) pager.getChildAt(0);
        root.addView(pager, matchParent());
        FrameLayout overlay = new FrameLayout(context);
        overlay.setPadding(0, a_2.i, 0, 0);
        root.addView(overlay, matchParent());
        if (overlayCustomizer != null) {
            View overlayView = overlayCustomizer.a(overlay);
            if (overlayView != null) {
                overlay.addView(overlayView);
            }
        }
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (items == null || items.isEmpty() || loader == null) {
            // Recreated without components (or given nothing to show): nothing to page through.
            view.post(this::dismissAllowingStateLoss);
            return;
        }
        pager.setAdapter(new Adapter());
        pager.setCurrentItem(initialIndex, false);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (callback != null) {
                    callback.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                withHolder(position, holder -> dispatchSelected(position, holder));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (callback != null) {
                    callback.onPageScrollStateChanged(state);
                }
            }
        });
        withHolder(initialIndex, this::enter);
        new ViewModelProvider(requireActivity()).get(ImageViewerActionViewModel.class).a
                .observe(getViewLifecycleOwner(), action -> {
                    if (action != null && "dismiss".equals(action.getFirst())) {
                        dismissWithAnimation();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the components unless another viewer has already put in its own.
        if (provider != null && c2.b.d == provider) {
            c2.b.release();
        }
    }

    private void enter(RecyclerView.ViewHolder holder) {
        if (callback != null) {
            callback.d(holder, initialIndex);
        }
        dispatchSelected(initialIndex, holder);
        View view = ((Holder) holder).main;
        animateBackdrop(1F, a_2.e);
        if (placeOverThumbnail(holder, view, initialIndex)) {
            view.animate().scaleX(1F).scaleY(1F).translationX(0F).translationY(0F).setDuration(a_2.e).start();
        } else {
            view.setAlpha(0F);
            view.animate().alpha(1F).setDuration(a_2.e).start();
        }
    }

    private void dispatchSelected(int position, RecyclerView.ViewHolder holder) {
        if (position == lastSelected) {
            return;
        }
        lastSelected = position;
        if (callback != null) {
            callback.e(position, holder);
        }
    }

    /** Closes the viewer, shrinking the current item into its thumbnail when there is one. */
    private void dismissWithAnimation() {
        if (exiting || pager == null) {
            return;
        }
        exiting = true;
        int position = pager.getCurrentItem();
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        if (holder == null || items == null || position >= items.size()) {
            dismissIfAdded();
            return;
        }
        View view = ((Holder) holder).main;
        if (callback != null) {
            callback.c(holder, view);
        }
        animateBackdrop(0F, a_2.d);
        float scaleX = view.getScaleX();
        float scaleY = view.getScaleY();
        float translationX = view.getTranslationX();
        float translationY = view.getTranslationY();
        ViewPropertyAnimator animator = view.animate().setDuration(a_2.d);
        if (placeOverThumbnail(holder, view, position)) {
            animator.scaleX(view.getScaleX()).scaleY(view.getScaleY())
                    .translationX(view.getTranslationX()).translationY(view.getTranslationY());
            view.setScaleX(scaleX);
            view.setScaleY(scaleY);
            view.setTranslationX(translationX);
            view.setTranslationY(translationY);
        } else {
            animator.alpha(0F);
        }
        animator.withEndAction(this::dismissIfAdded).start();
    }

    private void dismissIfAdded() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    /** Transforms view so that it covers the item's thumbnail; false when there is no usable thumbnail. */
    private boolean placeOverThumbnail(RecyclerView.ViewHolder holder, View view, int position) {
        ImageView thumbnail = null;
        if (transformer != null) {
            try {
                thumbnail = transformer.a(items.get(position).id());
            } catch (RuntimeException noThumbnail) {
                Log.w(TAG, "no thumbnail for item " + position, noThumbnail);
            }
        }
        View page = holder.itemView;
        if (thumbnail == null || !thumbnail.isAttachedToWindow() || thumbnail.getWidth() == 0
                || page.getWidth() == 0 || page.getHeight() == 0) {
            return false;
        }
        int[] from = new int[2];
        int[] to = new int[2];
        thumbnail.getLocationOnScreen(from);
        page.getLocationOnScreen(to);
        view.setPivotX(0F);
        view.setPivotY(0F);
        view.setScaleX(thumbnail.getWidth() / (float) page.getWidth());
        view.setScaleY(thumbnail.getHeight() / (float) page.getHeight());
        view.setTranslationX(from[0] - to[0]);
        view.setTranslationY(from[1] - to[1]);
        return true;
    }

    private void animateBackdrop(float alpha, long duration) {
        backdrop.animate().cancel();
        backdrop.animate().alpha(alpha).setDuration(duration).start();
    }

    /** Runs action with the holder at position now, or after the layout that creates it. */
    private void withHolder(int position, HolderAction action) {
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            action.run(holder);
            return;
        }
        recycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RecyclerView.ViewHolder laidOut = recycler.findViewHolderForAdapterPosition(position);
                if (laidOut != null) {
                    recycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    action.run(laidOut);
                }
            }
        });
    }

    private static int idNamed(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    private static FrameLayout.LayoutParams matchParent() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private interface HolderAction {
        void run(RecyclerView.ViewHolder holder);
    }

    private static final class Holder extends RecyclerView.ViewHolder {
        final View main;
        final int type;

        Holder(PageLayout itemView, View main, int type) {
            super(itemView);
            this.main = main;
            this.type = type;
            itemView.holder = this;
        }
    }

    private final class Adapter extends RecyclerView.Adapter<Holder> {
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).itemType();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            PageLayout page = new PageLayout(context);
            page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            View main;
            if (viewType == TYPE_VIDEO) {
                main = new ExoVideoView2(context);
            } else if (viewType == TYPE_SUBSAMPLING) {
                main = new SubsamplingScaleImageView(context);
            } else {
                // Photos get a plain ImageView with FIT_CENTER and no pinch zoom, whereas the
                // library shows photos in its own zoomable view.
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                main = imageView;
            }
            if (photoViewId != 0) {
                main.setId(photoViewId);
            }
            page.addView(main, matchParent());
            return new Holder(page, main, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            i_2 item = items.get(position);
            if (itemKeyId != 0) {
                holder.itemView.setTag(itemKeyId, item.id());
                holder.main.setTag(itemKeyId, item.id());
            }
            holder.main.setAlpha(1F);
            holder.main.setScaleX(1F);
            holder.main.setScaleY(1F);
            holder.main.setTranslationX(0F);
            holder.main.setTranslationY(0F);
            if (holder.type == TYPE_VIDEO) {
                loader.b((ExoVideoView2) holder.main, item, holder);
            } else if (holder.type == TYPE_SUBSAMPLING) {
                loader.c((SubsamplingScaleImageView) holder.main, item, holder);
            } else {
                loader.a((ImageView) holder.main, item, holder);
            }
            if (customizer != null) {
                customizer.customize(holder.type, item, holder);
            }
        }
    }

    /** A page that follows a downward drag of its item and closes the viewer when let go far enough. */
    private final class PageLayout extends FrameLayout {
        private final int touchSlop;
        Holder holder;
        private float downX;
        private float downY;
        private boolean dragging;

        PageLayout(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !exiting) {
                float dy = event.getRawY() - downY;
                if (dy > touchSlop && dy > 2 * Math.abs(event.getRawX() - downX)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE: {
                    float dy = Math.max(0F, event.getRawY() - downY);
                    if (!dragging && dy > touchSlop && !exiting) {
                        dragging = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (dragging && holder != null) {
                        holder.main.setTranslationY(dy);
                        float progress = progress(dy);
                        backdrop.setAlpha(1F - progress);
                        if (callback != null) {
                            callback.a(holder, holder.main, progress);
                        }
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    if (!dragging || holder == null) {
                        return true;
                    }
                    dragging = false;
                    float progress = progress(holder.main.getTranslationY());
                    if (progress > DRAG_CLOSE_FRACTION && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        dismissWithAnimation();
                    } else {
                        holder.main.animate().translationY(0F).setDuration(a_2.d).start();
                        animateBackdrop(1F, a_2.d);
                        if (callback != null) {
                            callback.b(holder, holder.main, progress);
                        }
                    }
                    return true;
                }
                default:
                    return super.onTouchEvent(event);
            }
        }

        private float progress(float dy) {
            return getHeight() == 0 ? 0F : Math.min(1F, dy / getHeight());
        }
    }
}
