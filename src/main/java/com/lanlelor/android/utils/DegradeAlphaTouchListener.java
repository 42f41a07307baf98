package com.lanlelor.android.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims the view to 0.2 alpha while pressed and restores it on release or cancel. Subclasses
 * override the viewIsClicked hooks to react to a tap.
 */
public class DegradeAlphaTouchListener implements View.OnTouchListener  {
    private float initialX;
    private float initialY;
    private float lastX;
    private float lastY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                initialX = event.getRawX();
                lastX = initialX;
                initialY = event.getRawY();
                lastY = initialY;
                v.setAlpha(0.2f);
                break;

            case MotionEvent.ACTION_UP:
                // Both axes must stay within 10 px, so a swipe across the view is no click.
                if ((Math.abs(initialX - lastX) <= 10.0f) && (Math.abs(initialY - lastY) <= 10.0f)) {
                    viewIsClicked();
                    viewIsClicked(v);
                }
                v.setAlpha(1.0f);
                break;

            case MotionEvent.ACTION_MOVE:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;

            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1.0f);
                break;
        }
        // Always consuming the event keeps the view's own click handling from running.
        return true;
    }
    public void viewIsClicked(View v) {

    }
    public void viewIsClicked() {

    }
}
