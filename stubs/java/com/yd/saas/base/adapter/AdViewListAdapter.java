// Part of the ad SDK stand-in: the base of its native and template adapters, whose events go to
// an AdViewListListener.
package com.yd.saas.base.adapter;

import com.yd.saas.base.interfaces.AdViewListListener;
import com.yd.saas.config.exception.YdError;

import java.util.List;

public abstract class AdViewListAdapter<T> extends AdViewAdapter<AdViewListListener<T>> {
    protected void onLoadedEvent(List<T> ads) {
        listener.onAdLoaded(ads);
    }

    protected void onShowEvent(int index) {
        listener.onAdShow(index);
    }

    protected void onClickedEvent(int index) {
        listener.onAdClick(index);
    }

    protected void onClosedEvent(T ad) {
        listener.onAdClose(ad);
    }

    @Override
    protected void onAdFailed(YdError error) {
        listener.onAdFailed(error);
    }
}
