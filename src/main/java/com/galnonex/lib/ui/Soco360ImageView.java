/*
 * Shows a car as a turntable of frames. setCarType resets the view, runs CarImagesOnSubscribe with
 * this view on an io thread, loads each emitted URL into the view on the main thread, then
 * re-enables clicks and notifies the listener. onTouchEvent turns a horizontal drag past the touch
 * slop into frame changes through loadFrameForDrag, counted from the frame shown at ACTION_DOWN. A
 * vertical drag is left to the parent, and a touch that never leaves the slop counts as a click.
 */
package com.galnonex.lib.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;
import loaders.CarImagesOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class Soco360ImageView extends AppCompatImageView {

    /**
     * Frame URLs in turn order; with none, onTouchEvent passes every event straight to the
     * superclass, so no drag or tap logic runs.
     */
    public final ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * Frame last chosen by loadFrameForDrag; ACTION_DOWN saves it in downIndex as the base for the
     * drag.
     */
    public int currentIndex = 0;

    public float downX;
    public float downY;
    public int downIndex;
    public int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    /**
     * Null until the first ACTION_DOWN; a move past the slop picks rotate or scroll, and ACTION_UP
     * resets it to none.
     */
    public Status touchStatus;
    public PictureLoadCompleteListener pictureLoadListener;
    public final byte[] urlLock = new byte[0];

    public Soco360ImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public Soco360ImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * One frame per 10 px of drag, truncated toward zero; dragging right steps backward. Example:
     * 36 frames, startIndex 2, startX 100, currentX 150 gives dx -50, dIndex -5, showIndex -3, so
     * frame 33.
     */
    public void loadFrameForDrag(int startIndex, float startX, float currentX) {
        int dx = (int) (startX - currentX);
        int dIndex = dx / 10;
        int showIndex = startIndex + dIndex;

        int count = imageUrls.size();
        // Java's remainder keeps the dividend's sign, so a negative result is wrapped by adding
        // count; count must be above zero or the remainder throws.
        showIndex %= count;
        if (showIndex < 0) {
            currentIndex = count + showIndex;
        } else {
            currentIndex = showIndex;
        }
        // The shown drawable is the placeholder, so the old frame stays until the new one arrives,
        // and dontAnimate skips a fade.
        Glide.with(this)
                .load(imageUrls.get(currentIndex))
                .dontAnimate()
                .placeholder(getDrawable())
                .into(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (imageUrls.size() == 0){
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downIndex = currentIndex;
                touchStatus = Status.down;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                if (touchStatus == Status.down) {
                    if (Math.abs(moveX - downX) > touchSlop) {
                        if (getParent() != null) {
                            // Keeps a scrolling parent from taking the gesture while frames turn;
                            // ACTION_UP releases it.
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        touchStatus = Status.rotate;
                        loadFrameForDrag(downIndex, downX, moveX);

                    } else {
                        if (Math.abs(moveY - downY) > touchSlop) {
                            touchStatus = Status.scroll;
                        }
                        // Returning false here and for scroll or any other state leaves the move
                        // unconsumed, and super.onTouchEvent is not called.
                        return false;
                    }
                } else if (touchStatus == Status.rotate) {
                    loadFrameForDrag(downIndex, downX, moveX);
                } else {
                    return false;
                }

                return true;

            case MotionEvent.ACTION_UP:
                if (touchStatus == Status.rotate) {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                if (touchStatus == Status.down) {
                    performClick();
                    // The click is made here, so super gets a cancel, which only clears the press.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                touchStatus = Status.none;
                break;
        }
        return super.onTouchEvent(event);
    }

    public enum Status {
        none, down, rotate, scroll
    }

    /**
     * An empty or null type only clears the list; the image and clickable state are left as they
     * are.
     */
    public void setCarType(String carType) {
        if (TextUtils.isEmpty(carType)) {
            imageUrls.clear();
            return;
        }
        setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        imageUrls.clear();
        setClickable(false);
        // The list work runs on an io thread and each URL is handled on the main thread, so Glide
        // is started from there.
        Observable.create(new CarImagesOnSubscribe(this, carType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String url) {
                        try {
                            // Each URL is drawn at the view's current size, replacing the previous
                            // image.
                            Glide.with(Soco360ImageView.this)
                                    .load(url)
                                    .override(getWidth(), getHeight())
                                    .into(Soco360ImageView.this);
                        }
                        catch (Exception e){
                            // a failed image load is ignored
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed list ends the load too.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        // Reached on completion, and from onError when the list failed.
                        setClickable(true);
                        if (pictureLoadListener != null) {
                            pictureLoadListener.onPictureLoadComplete();
                        }
                    }
                });
    }

    public interface PictureLoadCompleteListener {
        void onPictureLoadComplete();
    }

    public void setOnPictureLoadCompleteListener(PictureLoadCompleteListener listener) {
        pictureLoadListener = listener;
    }
}
