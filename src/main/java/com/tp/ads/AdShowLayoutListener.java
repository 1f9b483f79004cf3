/*
 * Marks a native ad as shown on its container's first global layout and reports the impression.
 * The listener unregisters itself, then checks and sets the manager's isShowing flag so a later
 * layout does nothing. Otherwise it stores the container, its size and the current time in the
 * shared macro map before the show-end message, the show report and the impression callback run,
 * so the report sees filled macros.
 */
package com.tp.ads;

import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.tp.adx.sdk.InnerNativeMgr;


/**
 * 广告显示的回调，主要是负责上报等
 */
public final class AdShowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final InnerNativeMgr nativeMgr;
    public final ViewGroup container;
    public final ViewTreeObserver observer;

    public AdShowLayoutListener(InnerNativeMgr nativeMgr, ViewTreeObserver observer, ViewGroup container) {
        this.nativeMgr = nativeMgr;
        this.observer = observer;
        this.container = container;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing a listener from an observer that is no longer alive throws
        // IllegalStateException, hence the isAlive check.
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(this);
        }
        Log.i("InnerSDK", "mIsShowing = " + this.nativeMgr.isShowing);
        if (this.nativeMgr.isShowing) {
            return;
        }
        this.nativeMgr.isShowing = true;
        long width = this.container.getWidth();
        long height = this.container.getHeight();
        this.nativeMgr.adContainer = container;
        this.nativeMgr.macroMap.put("__WIDTH__", width);
        this.nativeMgr.macroMap.put("__HEIGHT__", height);
        long current = System.currentTimeMillis();
        // __TIMESTAMP__ holds whole seconds and __TS__ milliseconds, e.g. 5123 ms gives 5 and
        // 5123.
        this.nativeMgr.macroMap.put("__TIMESTAMP__", current / 1000);
        this.nativeMgr.macroMap.put("__TS__", current);
        if (nativeMgr.sendEventMessage != null) {
            this.nativeMgr.sendEventMessage.sendShowEndAd(1);
        }
        AdEventReporter.reportShow(nativeMgr.adInfo, nativeMgr.sendEventMessage, nativeMgr.macroMap);
        Log.i("InnerSDK", "onShown");
        if (this.nativeMgr.adListener != null)
            this.nativeMgr.adListener.onAdImpression();
    }
}
