// Stand-in for the ad SDK's banner adapter base: its events go to the AdViewBannerListener.
package com.yd.saas.base.adapter;

import android.view.View;

import com.yd.saas.base.interfaces.AdViewBannerListener;
import com.yd.saas.config.exception.YdError;

public abstract class AdViewBannerAdapter extends AdViewAdapter<AdViewBannerListener> {
    protected void onLoadedEvent(View view) {
        listener.onReceived(view);
    }

    protected void onShowEvent() {
        listener.onAdExposure();
    }

    protected void onClickedEvent() {
        listener.onAdClick(getPosId());
    }

    protected void onClosedEvent() {
        listener.onClosed();
    }

    @Override
    protected void onAdFailed(YdError error) {
        listener.onAdFailed(error);
    }
}
