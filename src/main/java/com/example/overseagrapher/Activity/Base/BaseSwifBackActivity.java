/*
 * Base activity that, when swipeBackEnabled is true, finishes itself on a rightward drag of more
 * than 50 px that stays within 100 px vertically with vertical speed under 1000 px/s. Every event
 * is still passed on to the normal dispatch.
 */
package com.example.overseagrapher.Activity.Base;

import android.view.MotionEvent;
import android.view.VelocityTracker;

import androidx.appcompat.app.AppCompatActivity;

public class BaseSwifBackActivity extends AppCompatActivity {



    public Boolean swipeBackEnabled = false;
    public VelocityTracker velocityTracker;
    public float startX;
    public float startY;

    public float lastX;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {


        // The tracker is obtained lazily and fed every event even while swipe-back is off; it is
        // recycled on ACTION_UP or in onDestroy.
        if (velocityTracker==null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        if (swipeBackEnabled) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    startX = event.getRawX();
                    startY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    lastX = event.getRawX();
                    float lastY = event.getRawY();
                    // Example: a down at (100, 300) and a move to (160, 340) give moveX 60 and
                    // moveY 40, so with slow vertical motion the activity finishes.
                    int moveX = (int)(lastX - startX);
                    int moveY = (int)(lastY - startY);
                     // A unit of 1000 makes getYVelocity report pixels per second.
                     velocityTracker.computeCurrentVelocity(1000);
                    int yVeclocity = Math.abs((int)velocityTracker.getYVelocity());

                    // A mostly horizontal swipe to the right closes the activity
                    if(((moveX)>50)&&moveY<100&&moveY>-100&&yVeclocity<1000){
                        finish();
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    velocityTracker.recycle();
                    velocityTracker = null;

                    break;
            }
        }
            return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        super.onDestroy();
    }







}
