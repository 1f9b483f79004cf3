/*
 * Turns each download state change into the matching tracking report for the activity's bid.
 */
package com.tp.ads;

import com.tp.adx.sdk.ui.InnerActivity;

/**
 * Reports the download that the full-screen ad's confirm dialog started: start, finish or failure.
 */
public final class DownloadDialogCallback implements ApkDownloadManager.DownloadStateListener {
    public final InnerActivity activity;

    public DownloadDialogCallback(InnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // bidCn and trackParams are read at call time, so each report uses the activity's current
        // values.
        AdEventReporter.reportDownloadStart(activity.bidCn, activity.trackParams);
    }

    @Override
    public void onSuccess() {
        AdEventReporter.reportDownloadFinish(activity.bidCn, activity.trackParams);
    }

    @Override
    public void onFail() {
        AdEventReporter.reportDownloadFail(activity.bidCn, activity.trackParams);
    }
}
