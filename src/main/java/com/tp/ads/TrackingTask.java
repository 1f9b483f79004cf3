/*
 * Runnable that fires a single tracking request for the URL that AdEventReporter.buildUrl produces
 * from url and params; outcomes are not recorded.
 */
package com.tp.ads;

import com.tp.adx.sdk.tracking.InnerTrackingManager;

import java.util.HashMap;
import java.util.Map;

public final class  TrackingTask implements Runnable {
    public final String url;
    public final Map<String, String> params;

    public TrackingTask(final String url, final HashMap<String, String> params) {
        this.url = url;
        this.params = params;
    }

    @Override
    public final void run() {
        // The empty listener callbacks drop both success and failure, so nothing is counted or
        // retried here.
        InnerTrackingManager.getInstance().innerTracking(AdEventReporter.buildUrl(url, params), new InnerTrackingManager.InnerTrackingListener() {
            @Override
            public final void onSuccess(final String url) {
            }

            @Override
            public final void onFailed(final int code, final String errorMsg) {
            }
        });
    }
}
