// Stand-in for the ad SDK's interstitial listener.
package com.yd.saas.base.interfaces;

import com.yd.saas.config.exception.YdError;

public interface AdViewInterstitialListener {
    void onAdReady();

    void onAdDisplay();

    void onAdClick(String ad);

    void onAdClosed();

    void onAdFailed(YdError error);
}
