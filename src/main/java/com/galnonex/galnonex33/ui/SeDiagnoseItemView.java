/*
 * Shows one diagnostic category as a collapsible card: a name and icon read from XML attributes, a
 * status icon, a progress background and a list of result rows. startLoading starts a background
 * Observable whose result is delivered on the main thread to an observer, and plays a 0 to 100
 * animator over one second. The loadStarted flag blocks a second Observable until setIcon clears
 * it. setDiagnoseItems rebuilds the rows and enables the name row as a toggle; null or an empty
 * list instead disables it and animates the collapsible area back to collapsedHeight. reset clears
 * status, progress and rows together.
 */
package com.galnonex.galnonex33.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.camera.core.impl.h_2;

import com.galnonex.lib.ui.SocoProgressBackgroundView;
import com.galnonex.lib.ui.SocoRoundCornerCoverView;
import com.galnonex.lib.utils.ClickHandler;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.util.AppUtils;

import app.dialog.DiagnoseAnimatorUpdate;
import app.dialog.DiagnoseIconObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.Observable;

public class SeDiagnoseItemView extends RelativeLayout {

    /**
     * Thirty loading-icon frames, numbered 00 to 29 in array order.
     */
    public static final int[] loadingFrames = new int[]{
            R.drawable.icon_diagnose_loading00,
            R.drawable.icon_diagnose_loading01,
            R.drawable.icon_diagnose_loading02,
            R.drawable.icon_diagnose_loading03,
            R.drawable.icon_diagnose_loading04,
            R.drawable.icon_diagnose_loading05,
            R.drawable.icon_diagnose_loading06,
            R.drawable.icon_diagnose_loading07,
            R.drawable.icon_diagnose_loading08,
            R.drawable.icon_diagnose_loading09,
            R.drawable.icon_diagnose_loading10,
            R.drawable.icon_diagnose_loading11,
            R.drawable.icon_diagnose_loading12,
            R.drawable.icon_diagnose_loading13,
            R.drawable.icon_diagnose_loading14,
            R.drawable.icon_diagnose_loading15,
            R.drawable.icon_diagnose_loading16,
            R.drawable.icon_diagnose_loading17,
            R.drawable.icon_diagnose_loading18,
            R.drawable.icon_diagnose_loading19,
            R.drawable.icon_diagnose_loading20,
            R.drawable.icon_diagnose_loading21,
            R.drawable.icon_diagnose_loading22,
            R.drawable.icon_diagnose_loading23,
            R.drawable.icon_diagnose_loading24,
            R.drawable.icon_diagnose_loading25,
            R.drawable.icon_diagnose_loading26,
            R.drawable.icon_diagnose_loading27,
            R.drawable.icon_diagnose_loading28,
            R.drawable.icon_diagnose_loading29
    };
    /**
     * Holds the items from the last setDiagnoseItems call; hasFailedItem scans it, and every
     * setDiagnoseItems call, including the one in reset, empties it first.
     */
    public final ArrayList<DiagnoseItem> diagnoseItems = new ArrayList<>();

    public ImageView arrowView;
    public SocoRoundCornerCoverView coverView;
    /**
     * Pixel height (80dp) the collapsible layout animates back to; a layout height above it counts
     * as expanded.
     */
    public int collapsedHeight;
    public LinearLayout collapsibleLayout;
    public RelativeLayout containerLayout;
    public ImageView iconView;
    public LinearLayout itemContainer;
    /**
     * Pixel height (40dp) of each generated result row.
     */
    public int itemHeight;
    /**
     * Listener set on the name row whenever items are present; it is built with this view.
     */
    public OnClickListener itemClickListener = new ClickHandler(this);
    public SocoProgressBackgroundView progressView;
    public int progressValue;
    public ImageView statusView;
    /**
     * Set when startLoading creates the Observable and cleared only by setIcon, so repeated
     * startLoading calls before an icon arrives start one background job but still replay the
     * progress animation.
     */
    public boolean loadStarted;
    public LinearLayout nameLayout;
    public TextView nameView;
    public int paddingSmall;
    public OnCompleteListener completeListener;

    public SeDiagnoseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 1 of the styleable array is read as the name and index 0 as the icon; recycle must
        // come after both reads.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeDiagnoseItemView);
        String name = a.getString(1);
        Drawable icon = a.getDrawable(0);
        a.recycle();

        // Inflating with this as root makes the layout's children children of this view, which
        // every findViewById below depends on.
        LayoutInflater.from(context).inflate(R.layout.ui_diagnose_item, this);
        collapsibleLayout = (LinearLayout) findViewById(R.id.linearLayout_collapsible);
        itemContainer = (LinearLayout) findViewById(R.id.linearLayout_content);
        nameLayout = (LinearLayout) findViewById(R.id.linearLayout_name);
        progressView = (SocoProgressBackgroundView) findViewById(R.id.progressBackground);
        progressView.setColor(R.color.grey_2c2c34);
        containerLayout = (RelativeLayout) findViewById(R.id.relativeLayout_container);
        nameView = (TextView) findViewById(R.id.textView_name);
        iconView = (ImageView) findViewById(R.id.imageView_icon);
        statusView = (ImageView) findViewById(R.id.imageView_state);
        arrowView = (ImageView) findViewById(R.id.imageView_arrow);
        coverView = (SocoRoundCornerCoverView) findViewById(R.id.coverView);
        nameView.setText(name);
        iconView.setImageDrawable(icon);

        // Converting once at construction makes the sizes follow screen density, e.g. 40dp becomes
        // 120px at density 3.
        paddingSmall = ViewUtils.dpToPx(context, 12.0F);
        itemHeight = ViewUtils.dpToPx(context, 40.0F);
        collapsedHeight = ViewUtils.dpToPx(context, 80.0F);
    }

    /**
     * Returns true at the first item whose success is false; an empty list yields false.
     */
    public boolean hasFailedItem() {
        for (DiagnoseItem item : diagnoseItems) {
            if (!item.success) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the status icon with resource 0 and the progress without animation;
     * setDiagnoseItems(null) then removes the rows, disables the name row and collapses the card
     * if it is expanded.
     */
    public void reset() {
        statusView.setImageResource(0);
        progressView.setProgressImmediately(0);
        setDiagnoseItems(null);
    }

    /**
     * The two styles differ only in container background and corner cover color; the expanded
     * container color is the collapsed cover color.
     */
    public void setExpandedStyle() {
        containerLayout.setBackgroundColor(getResources().getColor(R.color.grey_212126));
        setCornerCoverColor(R.color.black_161619);
    }

    public void setCollapsedStyle() {
        containerLayout.setBackgroundColor(getResources().getColor(R.color.grey_2c2c34));
        setCornerCoverColor(R.color.grey_212126);
    }

    public void startLoading() {
        if (!loadStarted) {
            loadStarted = true;
            // Subscribing on the io scheduler and observing on the main thread means the observer
            // receives results on the UI thread.
            Observable.create(new h_2(this))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new DiagnoseIconObserver(this));
        }
        // Runs on every call whatever loadStarted is; updates go to DiagnoseAnimatorUpdate with
        // tag 1, while the collapse height animator uses tag 0.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new DiagnoseAnimatorUpdate(this, 1));
        valueAnimator.start();
    }

    public SocoRoundCornerCoverView getCoverView() {
        return coverView;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getNameView() {
        return nameView;
    }

    public ImageView getStatusView() {
        return statusView;
    }

    /**
     * Resolves the resource id to a color before passing it to the cover view, then invalidates so
     * the next frame uses it.
     */
    public void setCornerCoverColor(@ColorRes int colorRes) {
        coverView.setCoverColor(getResources().getColor(colorRes));
        coverView.invalidate();
    }

    /**
     * Clearing both the list and the row views first makes each call replace the rows, not append
     * to them. With entries, it copies them, enables the toggle, fades the arrow in and builds one
     * row per item.
     */
    public void setDiagnoseItems(List<DiagnoseItem> items) {
        diagnoseItems.clear();
        itemContainer.removeAllViews();
        if (items != null && items.size() != 0) {
            diagnoseItems.addAll(items);
            nameLayout.setEnabled(true);
            nameLayout.setOnClickListener(itemClickListener);
            ViewUtils.fadeIn(arrowView);
            Iterator<DiagnoseItem> it = items.iterator();
            while (it.hasNext()) {
                DiagnoseItem item = it.next();
                TextView textView = new TextView(getContext());
                // 16 is Gravity.CENTER_VERTICAL; unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text
                // is 14sp.
                textView.setGravity(16);
                textView.setTextSize(2, 14.0f);
                textView.setTextColor(AppUtils.getColor2(R.color.white));
                textView.setText(item.name);
                textView.setLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                // The right compound drawable is the small succeed or failed icon, chosen by the
                // item's flag.
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.success ? R.drawable.icon_succeed_small : R.drawable.icon_failed_small, 0);
                // -1 is MATCH_PARENT for width; each row is itemHeight tall, so three items take
                // 120dp.
                itemContainer.addView(textView, new LinearLayout.LayoutParams(-1, itemHeight));
            }
            return;
        }
        nameLayout.setEnabled(false);
        ViewUtils.fadeOut(arrowView);
        // WRAP_CONTENT (-2) and MATCH_PARENT (-1) are never above collapsedHeight, so only an
        // explicit pixel height above 80dp starts the collapse.
        int height = collapsibleLayout.getLayoutParams().height;
        // Collapse back to the default height if currently expanded
        if (height > collapsedHeight) {
            // The arrow turns from -180 back to 0 degrees while the height shrinks, both over
            // 300ms.
            ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(arrowView, "rotation", -180.0f, 0.0f);
            rotationAnimator.setDuration(300);
            ValueAnimator heightAnimator = ValueAnimator.ofInt(height, collapsedHeight);
            heightAnimator.setDuration(300);
            heightAnimator.addUpdateListener(new DiagnoseAnimatorUpdate(SeDiagnoseItemView.this, 0));
            AnimatorSet set = new AnimatorSet();
            set.playTogether(rotationAnimator, heightAnimator);
            set.start();
        }
    }

    /**
     * Clearing loadStarted lets the next startLoading call create a new background job.
     */
    public void setIcon(@DrawableRes int iconRes) {
        loadStarted = false;
        statusView.setImageResource(iconRes);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        completeListener = listener;
    }

    public interface OnCompleteListener {
    }

    /**
     * One result row: a label and a pass/fail flag that picks the row icon and feeds
     * hasFailedItem.
     */
    public static class DiagnoseItem {
        public String name;
        public boolean success;

        public DiagnoseItem(String name, boolean success) {
            this.name = name;
            this.success = success;
        }
    }
}
