/*
 * Interstitial callbacks; onLoad hands over an MgInterstitialAd that reports its ecpm and
 * readiness and is later shown on a given Activity.
 */
package org.milador.april.interfaces;

import android.app.Activity;

public interface OnInterstitialAdListener {
    void onLoad(MgInterstitialAd mgInterstitialAd);

    void onClick();

    void onShow();

    void onError(String msg);

    void onClose();

    interface MgInterstitialAd {
        int getEcpm();

        boolean isAdReady();

        void show(Activity activity);
    }
}
