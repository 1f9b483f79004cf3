/*
 * Reacts to download events for the manager. Start, success and failure are told to the manager's
 * stateListener on the calling thread. Changes to the manager's callbacks, runningRecords and
 * completedRecords maps are posted to the main thread, after which the queue is advanced so the
 * next download can begin.
 */
package com.tp.ads;

import android.util.Log;

import com.tp.adx.sdk.common.InnerTaskManager;

import java.util.HashMap;

public final class ApkDownloadListener implements DownloadState.DownloadCallback {

    public final ApkDownloadManager downloadManager;

    public ApkDownloadListener(ApkDownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    @Override
    public final void onStart(final DownloadRecord record, long offset, long total) {
        Log.i("m", "onStartBefore: " + record.url);
        if (this.downloadManager.stateListener != null) {
            this.downloadManager.stateListener.onStart();
        }
        // NoopRunnable ignores both values and does nothing, so this post only hops to the main
        // thread.
        InnerTaskManager.getInstance().runOnMainThread(new NoopRunnable(offset, total));
    }

    @Override
    public final void onProgress(DownloadRecord record, long offset, long total) {
        Log.i("m", "progress = " + offset + " all = " + total);
    }

    @Override
    public final void onSuccess(final DownloadRecord record, long size) {
        Log.i("m", "onSuccess: null");
        if (this.downloadManager.stateListener != null) {
            this.downloadManager.stateListener.onSuccess();
        }
        InnerTaskManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                downloadManager.callbacks.remove(record.url);
                downloadManager.runningRecords.remove(record.url);
                // completedRecords is created lazily on the first success.
                if (downloadManager.completedRecords == null) {
                    downloadManager.completedRecords = new HashMap<String, DownloadRecord>();
                }
                downloadManager.completedRecords.put(record.url, record);
                // Install runs before processQueue, so the finished APK is offered before another
                // download is started.
                downloadManager.install(record);
                downloadManager.processQueue();
            }
        });
    }

    @Override
    public final void onFail(final DownloadRecord record, String error) {
        Log.e("m", "(null) download fail: " + error);
        if (this.downloadManager.stateListener != null) {
            this.downloadManager.stateListener.onFail();
        }
        InnerTaskManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                downloadManager.callbacks.remove(record.url);
                downloadManager.runningRecords.remove(record.url);
                downloadManager.processQueue();
            }
        });
    }

    @Override
    public final void onCancel(final DownloadRecord record, long progress, long total, final int stopReason) {
        Log.i("m", "onCancel: ");
        InnerTaskManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                // Cancel removes only the running entry; unlike success and failure, the URL's
                // callback stays in callbacks.
                downloadManager.runningRecords.remove(record.url);
                // Reason 2 (logged as pause) frees the slot and advances the queue. Reason 3
                // (logged as stop) only logs and does not start the next download. Any other
                // reason just drops the running entry.
                if (stopReason == 2) {
                    Log.e("m", "(null) pause download");
                    downloadManager.processQueue();
                } else if (stopReason == 3) {
                    Log.e("m", "(null) stop download");
                }
            }
        });
    }
}
