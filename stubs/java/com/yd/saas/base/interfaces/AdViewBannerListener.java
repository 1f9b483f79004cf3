// Stand-in for the ad SDK's banner listener.
package com.yd.saas.base.interfaces;

import android.view.View;

import com.yd.saas.config.exception.YdError;

public interface AdViewBannerListener {
    void onReceived(View view);

    void onAdExposure();

    void onAdClick(String ad);

    void onClosed();

    void onAdFailed(YdError error);
}
