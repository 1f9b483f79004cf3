// Part of the ad SDK stand-in: what its splash, banner, interstitial and reward video share. Ads
// fill from the stand-in, without mediation or network: after YdSDK.init a request with a key
// loads, one before init or with an empty key fails with a YdError.
package com.yd.saas.ydsdk;

import android.content.Context;

import com.yd.saas.config.exception.YdError;
import com.yd.saas.ydsdk.api.YdSDK;

abstract class StandInAd {
    final Context context;
    final String key;
    int ecpm;
    boolean ready;

    StandInAd(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    /**
     * Loads the ad, or returns why the request can't be filled.
     */
    YdError fill() {
        YdError error = YdSDK.checkRequest(key);
        if (error == null) {
            ecpm = YdSDK.ECPM;
            ready = true;
        }
        return error;
    }

    /**
     * Takes the loaded ad for one show: null, or the error to report when none is loaded.
     */
    YdError take() {
        if (!ready) {
            return new YdError(YdSDK.ERROR_NOT_READY, "ad is not ready");
        }
        ready = false;
        return null;
    }
}
