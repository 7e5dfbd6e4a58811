// Stand-in for the ImageWatcher library (not served by the registry here): a full-screen view that
// pages (ViewPager) through a list of image URIs, has the app's k_2 loader fill each page, shows a
// page counter, a spinner while loading and an error image on failure, grows the first image in
// from the middle and shrinks the current one away when closed (tap or back press through e()).
package byc.imagewatcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImageWatcher extends FrameLayout {
    private static final long DURATION = 300L;

    /** What a k_2 loader is handed for one page; it is a byc.imagewatcher.b. */
    public interface j_2 {
    }

    /** The app's image loader: loads uri and puts the result into the page described by target. */
    public interface k_2 {
        void a(Context context, Uri uri, j_2 target);
    }

    /** Optional listener for the watcher being shown and closed. */
    public interface n_2 {
        int STATE_SHOWN = 1;
        int STATE_DISMISSED = 2;

        default void onStateChanged(ImageWatcher watcher, int position, Uri uri, int state) {
        }
    }

    /** Width and height of the watcher. */
    public int g;
    public int h;
    /** True once the watcher has been taken off the window; it is not used again after that. */
    public boolean M;
    /** True while an image grows in or the watcher closes. */
    public boolean s;
    /** Image view of the current page while the watcher is shown, else null. */
    public ImageView d;

    private final View backdrop;
    private final ViewPager pager;
    private final TextView counter;
    private List<Uri> urls = new ArrayList<>();
    private k_2 loader;
    private int errorImage;
    private n_2 listener;

    public ImageWatcher(Context context) {
        super(context);
        backdrop = new View(context);
        backdrop.setBackgroundColor(Color.BLACK);
        addView(backdrop, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        counter = new TextView(context);
        counter.setTextColor(Color.WHITE);
        counter.setTextSize(16F);
        addView(counter, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                PagerAdapter adapter = pager.getAdapter();
                if (adapter instanceof ImagePagerAdapter) {
                    d = ((ImagePagerAdapter) adapter).imageAt(position);
                }
                showCounter(position);
            }
        });
        setVisibility(GONE);
    }

    void show(List<Uri> urls, int position, k_2 loader, int errorImage, int topInset, n_2 listener) {
        this.urls = new ArrayList<>(urls);
        this.loader = loader;
        this.errorImage = errorImage;
        this.listener = listener;
        int start = Math.max(0, Math.min(position, this.urls.size() - 1));
        counter.setPadding(0, topInset + (int) (12 * getResources().getDisplayMetrics().density), 0, 0);
        counter.setAlpha(1F);
        d = null;
        setVisibility(VISIBLE);
        bringToFront();
        pager.setAdapter(new ImagePagerAdapter(this, start));
        pager.setCurrentItem(start, false);
        showCounter(start);
        backdrop.setAlpha(0F);
        backdrop.animate().alpha(1F).setDuration(DURATION).start();
        if (listener != null && !this.urls.isEmpty()) {
            listener.onStateChanged(this, start, this.urls.get(start), n_2.STATE_SHOWN);
        }
    }

    /** Moves and resizes image to state with an animation. */
    public void b(ImageView image, h_2 state) {
        animateTo(image, state.b, state.c, state.d, state.e, false, null);
    }

    /**
     * Handles a back press: true when the watcher took it, that is while it animates or when it was
     * shown and now closes.
     */
    public boolean e() {
        if (s) {
            return true;
        }
        if (d == null || getVisibility() != VISIBLE) {
            return false;
        }
        final ImageView image = d;
        final int position = pager.getCurrentItem();
        int[] origin = origin();
        backdrop.animate().alpha(0F).setDuration(DURATION).start();
        counter.animate().alpha(0F).setDuration(DURATION).start();
        animateTo(image, origin[0], origin[1], origin[2], origin[3], true, () -> {
            d = null;
            setVisibility(GONE);
            pager.setAdapter(null);
            if (listener != null && position < urls.size()) {
                listener.onStateChanged(this, position, urls.get(position), n_2.STATE_DISMISSED);
            }
        });
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Known before the pager lays out its pages, which may hand them to the loader.
        g = MeasureSpec.getSize(widthMeasureSpec);
        h = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        g = getMeasuredWidth();
        h = getMeasuredHeight();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        M = true;
    }

    private void showCounter(int position) {
        counter.setText(urls.size() > 1 ? (position + 1) + "/" + urls.size() : "");
    }

    /** A small square in the middle: where images grow from and shrink to (width, height, left, top). */
    private int[] origin() {
        int side = Math.max(1, Math.min(g, h) / 4);
        return new int[]{side, side, (g - side) / 2, (h - side) / 2};
    }

    private void animateTo(ImageView image, int width, int height, int left, int top, boolean fadeOut, Runnable end) {
        h_2 from = h_2.current(image, h_2.k);
        ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F).setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            float f = animation.getAnimatedFraction();
            h_2.apply(image, (int) (from.b + (width - from.b) * f), (int) (from.c + (height - from.c) * f),
                    from.d + (left - from.d) * f, from.e + (top - from.e) * f);
            if (fadeOut) {
                image.setAlpha(1F - f);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                s = false;
                if (end != null) {
                    end.run();
                }
            }
        });
        s = true;
        animator.start();
    }

    /** The pages of one show(): the loader reports progress to a(). */
    public static final class ImagePagerAdapter extends PagerAdapter {
        public final ImageWatcher this$0;
        private final SparseArray<View[]> pages = new SparseArray<>();
        private int growInPosition;

        ImagePagerAdapter(ImageWatcher watcher, int growInPosition) {
            this.this$0 = watcher;
            this.growInPosition = growInPosition;
        }

        /** Shows the page's spinner while loading and its error image when failed. */
        public void a(int position, boolean loading, boolean failed) {
            View[] page = pages.get(position);
            if (page != null) {
                page[2].setVisibility(loading ? VISIBLE : GONE);
                page[3].setVisibility(failed ? VISIBLE : GONE);
            }
        }

        ImageView imageAt(int position) {
            View[] page = pages.get(position);
            return page == null ? null : (ImageView) page[1];
        }

        @Override
        public int getCount() {
            return this$0.urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Context context = container.getContext();
            FrameLayout root = new FrameLayout(context);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            root.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.START));
            ImageView error = new ImageView(context);
            if (this$0.errorImage != 0) {
                error.setImageResource(this$0.errorImage);
            }
            error.setVisibility(GONE);
            root.addView(error, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            ProgressBar loading = new ProgressBar(context);
            loading.setVisibility(GONE);
            root.addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            View.OnClickListener close = v -> this$0.e();
            root.setOnClickListener(close);
            image.setOnClickListener(close);
            container.addView(root);
            pages.put(position, new View[]{root, image, loading, error});
            boolean growIn = position == growInPosition;
            if (growIn) {
                growInPosition = -1;
                int[] origin = this$0.origin();
                h_2.apply(image, origin[0], origin[1], origin[2], origin[3]);
            }
            if (position == this$0.pager.getCurrentItem()) {
                this$0.d = image;
            }
            this$0.loader.a(context, this$0.urls.get(position), new b(image, position, growIn, this));
            return root;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            pages.remove(position);
        }
    }
}
