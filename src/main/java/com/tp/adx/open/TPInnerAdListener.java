/*
 * Base class whose callbacks are all empty, so a caller overrides only the events it wants;
 * InnerBaseMgr.loadAd installs a plain instance when none was set.
 */
package com.tp.adx.open;

/**
 * Callbacks of an ad manager; each does nothing until the caller overrides it.
 */
public class TPInnerAdListener {
    public void onAdLoaded() {
    }

    public void onAdLoadFailed(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onVideoStart() {
    }

    public void onVideoEnd() {
    }

    /** A rewarded ad earned its reward; comes before onAdClosed. */
    public void onReward() {
    }
}
