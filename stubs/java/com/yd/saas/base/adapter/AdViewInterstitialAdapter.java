// Stand-in for the ad SDK's interstitial adapter base: the SDK calls show(activity) once the ad is
// ready; the events go to the AdViewInterstitialListener.
package com.yd.saas.base.adapter;

import android.app.Activity;

import com.yd.saas.base.interfaces.AdViewInterstitialListener;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.ydsdk.api.YdSDK;

public abstract class AdViewInterstitialAdapter extends AdViewAdapter<AdViewInterstitialListener> {
    /**
     * Unless the adapter checks the activity itself, a missing or destroyed one fails the show.
     */
    public void show(Activity activity) {
        if (requiresActivityDetection() && (activity == null || activity.isDestroyed())) {
            onAdFailed(new YdError(YdSDK.ERROR_NO_ACTIVITY, "no activity to show in"));
        } else {
            showInterstitial(activity);
        }
    }

    public abstract void showInterstitial(Activity activity);

    protected boolean requiresActivityDetection() {
        return true;
    }

    /**
     * After a click the shown ad is spent: while the activity lives, the next one is requested.
     */
    protected void checkReRequest(Activity activity) {
        if (activity != null && !activity.isDestroyed()) {
            handle(activity);
        }
    }

    protected void onLoadedEvent() {
        listener.onAdReady();
    }

    protected void onShowEvent() {
        listener.onAdDisplay();
    }

    protected void onClickedEvent() {
        listener.onAdClick(getPosId());
    }

    protected void onClosedEvent() {
        listener.onAdClosed();
    }

    @Override
    protected void onAdFailed(YdError error) {
        listener.onAdFailed(error);
    }
}
