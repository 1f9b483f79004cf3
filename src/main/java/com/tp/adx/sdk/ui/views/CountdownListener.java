/*
 * Calls SplashView.close, whose closed flag makes a countdown ending after a skip do nothing more.
 */
package com.tp.adx.sdk.ui.views;

/**
 * The splash's countdown reached 0: the splash closes, unless it already has.
 */
public class CountdownListener implements SplashView.CountdownView.CountDownListener {
    public final SplashView splashView;

    public CountdownListener(SplashView splashView) {
        this.splashView = splashView;
    }

    @Override
    public void onFinish() {
        splashView.close();
    }
}
