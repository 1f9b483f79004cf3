/*
 * Runnable that sends one tracking request to a URL built by AdEventReporter.buildUrl from the
 * base URL and parameters, ignoring whether it succeeds or fails.
 */
package com.tp.ads;

import com.tp.adx.sdk.tracking.InnerTrackingManager;

import java.util.HashMap;
import java.util.Map;

public final class PlainTrackingTask implements Runnable {
    public final String url;
    public final Map<String, String> params;

    public PlainTrackingTask(final String url, final HashMap<String, String> params) {
        this.url = url;
        this.params = params;
    }

    @Override
    public final void run() {
        // Both callbacks are empty, so results are discarded, but a listener object is still
        // passed to innerTracking.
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
