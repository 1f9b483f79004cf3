/*
 * Bridges events from ApkDownloadService to the per-URL callback registered in the manager's
 * callbacks map, looking the manager up through the service's application context on every event.
 * Success, failure and cancel first drop the URL from the service's downloadTasks, while start and
 * progress leave it there. When no callback is registered for the URL, the event is dropped
 * silently.
 */
package com.tp.ads;

import com.tp.common.network.service.ApkDownloadService;

public final class ApkDownloadServiceListener implements DownloadState.DownloadCallback {

    public final ApkDownloadService service;

    public ApkDownloadServiceListener(ApkDownloadService service) {
        this.service = service;
    }

    @Override
    public final void onStart(final DownloadRecord record, long downloadBytes, long totalBytes) {
        // The callback is looked up fresh each time, so one removed by ApkDownloadListener after
        // success or failure gets no later events for that URL.
        DownloadState.DownloadCallback callback =
                ApkDownloadManager.getInstance(
                        service.getApplicationContext()).callbacks.get(record.url);
        if (callback != null) {
            callback.onStart(record, downloadBytes, totalBytes);
        }
    }

    @Override
    public final void onProgress(DownloadRecord record, long downloadBytes, long totalBytes) {
        DownloadState.DownloadCallback callback =
                ApkDownloadManager.getInstance(
                        service.getApplicationContext()).callbacks.get(record.url);
        if (callback != null) {
            callback.onProgress(record, downloadBytes, totalBytes);
        }
    }

    @Override
    public final void onSuccess(final DownloadRecord record, long totalBytes) {
        if (service.downloadTasks != null) {
            // The entry is removed before the callback runs, so the callback already sees the task
            // gone from downloadTasks; a null map is skipped.
            service.downloadTasks.remove(record.url);
        }
        DownloadState.DownloadCallback callback =
                ApkDownloadManager.getInstance(
                        service.getApplicationContext()).callbacks.get(record.url);
        if (callback != null) {
            callback.onSuccess(record, totalBytes);
        }
    }

    @Override
    public final void onFail(final DownloadRecord record, String message) {
        if (service.downloadTasks != null) {
            service.downloadTasks.remove(record.url);
        }
        DownloadState.DownloadCallback callback =
                ApkDownloadManager.getInstance(
                        service.getApplicationContext()).callbacks.get(record.url);
        if (callback != null) {
            callback.onFail(record, message);
        }
    }

    @Override
    public final void onCancel(final DownloadRecord record, long downloadBytes, long totalBytes, int reason) {
        if (service.downloadTasks != null) {
            service.downloadTasks.remove(record.url);
        }
        DownloadState.DownloadCallback callback =
                ApkDownloadManager.getInstance(
                        service.getApplicationContext()).callbacks.get(record.url);
        if (callback != null) {
            callback.onCancel(record, downloadBytes, totalBytes, reason);
        }
    }
}
