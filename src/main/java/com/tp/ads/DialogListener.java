package com.tp.ads;

import com.tp.adx.sdk.InnerNativeMgr;

/**
 * Routes splash actions for a dialog-hosted ad: close dismisses the dialog when present, clicks go
 * to handleClick, touch positions are ignored.
 */
public final class DialogListener implements com.tp.adx.sdk.ui.SplashAdView.SplashActionListener {

    public final InnerNativeMgr nativeMgr;

    public DialogListener(InnerNativeMgr nativeMgr) {
        this.nativeMgr = nativeMgr;
    }

    @Override
    public final void onClose() {
        if (this.nativeMgr.dialog != null) {
            this.nativeMgr.dialog.dismiss();
        }
    }

    @Override
    public final void onTouchPosition(int x, int y, int touchType) {
    }

    @Override
    public final void onClickAction(String url, int interactType, String source) {
        this.nativeMgr.handleClick(interactType, url);
    }
}
