/*
 * Reports only finger-down and finger-up, as raw screen coordinates truncated to int; moves and
 * cancels are ignored.
 */
package com.tp.adx.sdk.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands the finger-down (0) and finger-up (1) screen points to the action listener; the tap still
 * goes on to the click listener.
 */
public class SplashTouchListener implements View.OnTouchListener {
    public final SplashAdView.AdActionListener actionListener;

    public SplashTouchListener(SplashAdView.AdActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            actionListener.onTouch((int) event.getRawX(), (int) event.getRawY(), action == MotionEvent.ACTION_UP ? 1 : 0);
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // after this.
        return false;
    }
}
