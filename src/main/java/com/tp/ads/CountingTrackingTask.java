/*
 * Fires one tracking request to a URL built from a base URL and parameters, and tallies the
 * outcome on a shared report counter. Each success raises successCount and totalCount, each
 * failure raises only totalCount, and report is called after every outcome.
 */
package com.tp.ads;

import com.tp.adx.sdk.tracking.InnerTrackingManager;

import java.util.HashMap;
import java.util.Map;

public final class CountingTrackingTask implements Runnable {
    public final String url;
    public final Map<String, String> params;
    public final AdEventReporter.ReportCounter counter;

    public CountingTrackingTask(final String url, final HashMap<String, String> params, final AdEventReporter.ReportCounter counter) {
        this.url = url;
        this.params = params;
        this.counter = counter;
    }

    @Override
    public final void run() {
        InnerTrackingManager.getInstance().innerTracking(AdEventReporter.buildUrl(url, params), new InnerTrackingManager.InnerTrackingListener() {
            @Override
            public final void onSuccess(final String url) {
                // Locking the counter keeps the increments and the report call together when
                // several tasks share one counter and finish at overlapping times.
                synchronized (counter) {
                    counter.successCount++;
                    counter.totalCount++;
                    counter.report();
                }
            }

            @Override
            public final void onFailed(final int code, final String errorMsg) {
                synchronized (counter) {
                    counter.totalCount++;
                    counter.report();
                }
            }
        });
    }
}
