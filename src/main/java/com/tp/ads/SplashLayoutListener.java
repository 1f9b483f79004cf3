/*
 * Records the splash impression once the container is first laid out. The listener unregisters
 * itself, and under the isShowing guard it fills the size and time macros, sends the show events,
 * calls onAdImpression and starts the repeating SplashMediaMuteTask check. The macros must be set
 * before AdEventReporter.reportShow reads macroParams.
 */
package com.tp.ads;

import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.tp.adx.open.TPInnerAdListener;
import com.tp.adx.sdk.InnerSplashMgr;
import com.tp.adx.sdk.common.InnerTaskManager;
import com.tp.adx.sdk.event.InnerSendEventMessage;

public final class SplashLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final InnerSplashMgr splashMgr;
    public final ViewTreeObserver observer;
    public final ViewGroup viewGroup;

    public SplashLayoutListener(InnerSplashMgr splashMgr, ViewTreeObserver observer, ViewGroup viewGroup) {
        this.splashMgr = splashMgr;
        this.observer = observer;
        this.viewGroup = viewGroup;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing from an observer that is no longer alive throws IllegalStateException, so
        // removal is skipped then; the isShowing guard below still lets the show logic run only
        // once.
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(this);
        }
        Log.i("InnerSDK", "mIsShowing = " + splashMgr.isShowing);
        if (!splashMgr.isShowing) {
            splashMgr.isShowing = true;
            final Long width = Long.valueOf(viewGroup.getWidth());
            final Long height = Long.valueOf(viewGroup.getHeight());
            splashMgr.macroParams.put("__WIDTH__", width);
            splashMgr.macroParams.put("__HEIGHT__", height);
            long timestamp = System.currentTimeMillis();
            // __TIMESTAMP__ holds whole seconds and __TS__ milliseconds from the same reading,
            // e.g. 12345 ms gives 12 and 12345.
            splashMgr.macroParams.put("__TIMESTAMP__", Long.valueOf(timestamp / 1000));
            splashMgr.macroParams.put("__TS__", Long.valueOf(timestamp));
            InnerSendEventMessage sendEventMessage = splashMgr.eventSender;
            if (sendEventMessage != null) {
                sendEventMessage.sendShowEndAd(1);
            }
            AdEventReporter.reportShow(splashMgr.bidCn, splashMgr.eventSender, splashMgr.macroParams);
            Log.i("InnerSDK", "onShown");
            TPInnerAdListener adListener = splashMgr.adListener;
            if (adListener != null) {
                adListener.onAdImpression();
            }
            // Start the periodic visibility check
            if (!splashMgr.destroyed) {
                InnerSendEventMessage eventMessage = splashMgr.eventSender;
                // The task is keyed by request id in delayTaskMap, so with no id no check is
                // started. Posting and storing happen together under the splashMgr lock, and a
                // later put for the same id replaces the stored task.
                if (eventMessage != null && !TextUtils.isEmpty(eventMessage.getRequestId())) {
                    String requestId = splashMgr.eventSender.getRequestId();
                    SplashMediaMuteTask task = new SplashMediaMuteTask(splashMgr, viewGroup);
                    synchronized (splashMgr) {
                        InnerTaskManager.getInstance().getThreadHandler().postDelayed(task, 200L);
                        splashMgr.delayTaskMap.put(requestId, task);
                    }
                }
            }
        }
    }
}
