/*
 * Finishes loading a splash ad's media. Success marks the manager ready, notifies the ad listener
 * and sends the download-end, loaded and network-end events. Failure sends the failure events and
 * reports error 1006 to the listener. startTime is the load start passed to the download-end
 * event.
 */
package com.tp.ads;

import android.util.Log;

import com.tp.adx.open.TPInnerAdListener;
import com.tp.adx.sdk.InnerSplashMgr;
import com.tp.adx.sdk.event.InnerSendEventMessage;

public final class SplashDownloadCallback implements MediaSourceLoader.LoadCallback {

    public final InnerSplashMgr splashMgr;
    public final long startTime;

    public SplashDownloadCallback(InnerSplashMgr splashMgr, long startTime) {
        this.splashMgr = splashMgr;
        this.startTime = startTime;
    }

    @Override
    public final void onSuccess() {
        // adReady is set before onAdLoaded, so a listener that shows the ad in response finds it
        // ready.
        splashMgr.adReady = true;
        Log.v("InnerSDK", "download video success");
        TPInnerAdListener adListener = splashMgr.adListener;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
        InnerSendEventMessage sendEventMessage = splashMgr.eventSender;
        if (sendEventMessage != null) {
            sendEventMessage.sendDownloadAdEnd("5840", 1, startTime);
        }
        AdEventReporter.reportAdLoaded(splashMgr.bidCn);
        if (sendEventMessage != null) {
            sendEventMessage.sendLoadAdNetworkEnd(1);
        }
    }

    @Override
    public final void onFailure() {
        if (splashMgr.eventSender != null) {
            splashMgr.eventSender.sendLoadAdNetworkEnd(2);
        }
        TPInnerAdListener adListener = splashMgr.adListener;
        if (adListener != null) {
            // Failure is reported only when a listener exists; the events before and after it are
            // sent either way.
            ErrorReporter.reportLoadFailed(1006, "ad media source download fail", adListener);
        }
        InnerSendEventMessage sendEventMessage = splashMgr.eventSender;
        if (sendEventMessage != null) {
            sendEventMessage.sendDownloadAdEnd("5840", 18, startTime);
        }
    }
}
