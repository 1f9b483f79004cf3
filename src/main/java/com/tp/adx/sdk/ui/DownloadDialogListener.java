/*
 * Adapts the activity to the full-screen action interface: close dismisses the activity's dialog
 * when there is one, touches are ignored, and clicks go straight to the activity's click handling
 * with their source unchanged.
 */
package com.tp.adx.sdk.ui;

/**
 * The full-screen ad's download confirm dialog: close dismisses it, its page links are clicks of
 * the activity.
 */
public final class DownloadDialogListener implements SplashAdView.SplashActionListener {
    public final InnerActivity activity;

    public DownloadDialogListener(InnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }

    @Override
    public void onTouchPosition(int x, int y, int touchType) {
    }

    @Override
    public void onClickAction(String url, int interactType, String source) {
        activity.handleClickAction(url, interactType, source);
    }
}
