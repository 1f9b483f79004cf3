/*
 * Gives the label a click listener that only logs, so the label consumes the tap instead of
 * passing it on to the ad's click handling.
 */
package com.tp.adx.sdk.ui;

import android.view.View;

import com.tp.adx.sdk.util.InnerLog;

/**
 * The "ad" label takes its taps, so that they never count as ad clicks.
 */
public class TextClickListener implements View.OnClickListener {
    public final SplashAdView holder;

    public TextClickListener(SplashAdView holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        InnerLog.v("InnerSDK", "ad label tapped");
    }
}
