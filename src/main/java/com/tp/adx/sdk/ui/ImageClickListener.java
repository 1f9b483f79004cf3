/*
 * Replays the tap on the holder's root view, so whatever click listener the root has decides what
 * the tap does.
 */
package com.tp.adx.sdk.ui;

import android.view.View;

/**
 * A tap on the main image counts as a tap on the ad root, which is clickable only when the whole
 * ad area is.
 */
public class ImageClickListener implements View.OnClickListener {
    public final SplashAdView holder;

    public ImageClickListener(SplashAdView holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.rootView.performClick();
    }
}
