/*
 * Vertical index strip of letters. onDraw splits the height into equal slots, centres each letter
 * in its slot, paints the letter equal to currentLetter with the red paint, and darkens the
 * background while a finger is down. dispatchTouchEvent maps the touch y to a slot and reports
 * each newly entered letter to the listener, which must be a
 * ScSelectCountryActivity.LetterSelectListener because it is cast to that type. setCurrentLetter
 * lets outside code mark a letter and records the y midpoint of its slot in currentY.
 */
package com.galnonex.galnonex33.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.ScSelectCountryActivity;
import com.galnonex.galnonex33.util.AppUtils;

public class SeLetterListView extends View {
    public OnTouchingLetterChangedListener listener;
    public String[] letters;
    //选中
    public int selectedIndex = -1;
    //画笔
    public Paint letterPaint = new Paint();
    public Paint highlightPaint = new Paint();
    /**
     * While true, onDraw paints the translucent backdrop.
     */
    public boolean touching = false;//是否触碰到
    public Context context;
    public int textSize;
    /**
     * The highlighted letter is set only through setCurrentLetter; touching changes selectedIndex,
     * not this.
     */
    public String currentLetter;
    public int currentY;

    public SeLetterListView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public SeLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public SeLetterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    public final void initPaints() {
        textSize = ViewUtils.dpToPx(context, 12.0F);
        letterPaint.setColor(Color.parseColor("#8E8E93"));
        letterPaint.setTextSize(textSize);
        letterPaint.setAntiAlias(true);

        highlightPaint.setColor(AppUtils.getColor2(R.color.red_ff3b30));
        highlightPaint.setTextSize(textSize);
        highlightPaint.setAntiAlias(true);
    }

    /**
     * 根据触摸事件发送对应的信息给监听器
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedIndex = selectedIndex;
        final OnTouchingLetterChangedListener listener = this.listener;
        // Index is y * count / height truncated: 26 letters, height 520, y 130 gives 6. Truncation
        // toward zero maps y just above the top, e.g. -10, to 0; y at or below the bottom gives an
        // index the range check rejects.
        final int selectedIndex = letters == null ? -1 : (int) (y * letters.length / getHeight());//根据当前触摸的坐标选择当前字母的索引
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                    // Reports only when the slot differs from the last one reported and a listener
                    // is set, so a touch that stays in one slot sends a single event.
                    if (letters != null && oldSelectedIndex != selectedIndex && listener != null) {
                        if (selectedIndex >= 0 && selectedIndex< letters.length) {//避免选到列表以外的位置而异常退出
                            String letter = letters[selectedIndex];
                            ((ScSelectCountryActivity.LetterSelectListener) listener).onLetterSelected(letter);
                            this.selectedIndex = selectedIndex;
                            invalidate();
                        }
                    }
                break;
            case MotionEvent.ACTION_MOVE:
                // The same rule during a drag fires once for each newly entered slot.
                if (letters != null && oldSelectedIndex != selectedIndex && listener != null) {
                    if (selectedIndex >= 0 && selectedIndex< letters.length) {
                        String letter = letters[selectedIndex];
                        ((ScSelectCountryActivity.LetterSelectListener) listener).onLetterSelected(letter);
                        this.selectedIndex = selectedIndex;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                this.selectedIndex = -1;
                invalidate();
                break;
        }
        // Always returns true without calling super, so the view consumes every event and its
        // onTouchEvent and click listeners are never reached this way.
        return true;
    }

    public int getCurrentY() {
        return currentY;
    }

    public String[] getLetters() {
        return letters;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters == null) return;

        if (touching) canvas.drawColor(Color.parseColor("#40000000"));

        // w holds the view height, not the width.
        int w = getHeight();
        int width = getWidth();
        // Integer slot height, e.g. 520 / 26 = 20.
        int h2 = w / letters.length;

        for (int i = 0; i < letters.length; i++) {
            // width / 2 is integer division, so odd widths shift the centre by half a pixel.
            float x = (width / 2 - letterPaint.measureText(letters[i]) / 2);//居中
            // Baseline is the slot bottom raised by half the space left over by the text: height
            // 1040, 26 letters, textSize 36 gives slot 40 and baseline 38 for the first letter.
            float y = (w / letters.length * (i + 1) - (h2 - textSize) / 2);
            Paint p = letterPaint;
            // isEmpty also guards against a null currentLetter before equals is called.
            if (!TextUtils.isEmpty(currentLetter) && currentLetter.equals(letters[i])) {
                p = highlightPaint;
            }
            canvas.drawText(letters[i], x, y, p);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 设置当前选中的字母
     */
    public void setCurrentLetter(String letter) {
        this.currentLetter = letter;
        // postInvalidate may be called off the UI thread.
        postInvalidate();

        if (letters != null && letters.length > 0) {
            for (int i = 0; i < letters.length; i++) {
                if (letter != null && letter.equals(letters[i])) {
                     // Slot midpoint: index 2 with height 520 and 26 letters gives 2.5 * 520 / 26
                     // = 50; if the letter is not found, currentY keeps its previous value.
                     currentY = (int) ((i + 0.5) * getHeight() / letters.length);
                }
            }
        }
    }

    /**
     * 设置字母数组
     */
    public void setLetters(String[] letters) {
        // The array reference is stored, so later edits to it appear on the next draw.
        this.letters = letters;
        postInvalidate();
    }

    /**
     * 设置监听事件
     */
    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnTouchingLetterChangedListener {
    }

}
