// Stand-in for the listener that the ad SDK gives its native and template adapters: the ads one
// load brought, and each ad's events by its index in that list.
package com.yd.saas.base.interfaces;

import com.yd.saas.config.exception.YdError;

import java.util.List;

public interface AdViewListListener<T> {
    void onAdLoaded(List<T> ads);

    void onAdShow(int index);

    void onAdClick(int index);

    void onAdClose(T ad);

    void onAdFailed(YdError error);
}
