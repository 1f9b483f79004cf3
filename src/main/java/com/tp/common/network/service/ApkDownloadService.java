/*
 * An unbound Android service that takes a URL from each start intent and, when ApkDownloadManager
 * already holds a running record for it, runs an HttpDownloadTask for that URL on a new thread.
 * The task is built from a DownloadState that pairs the record with an ApkDownloadServiceListener
 * for this service. downloadTasks keeps one task per URL, so a repeated start for the same URL
 * does not launch a second download.
 */
package com.tp.common.network.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tp.ads.ApkDownloadManager;
import com.tp.ads.ApkDownloadServiceListener;
import com.tp.ads.DownloadState;
import com.tp.ads.DownloadRecord;
import com.tp.ads.HttpDownloadTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs the download of each URL that ApkDownloadManager starts it with, on a thread of its own.
 */
public class ApkDownloadService extends Service {
    public static final String EXTRA_URL = "url";
    /**
     * Keyed by URL; a start for a URL already in the map is ignored, and this class only ever adds
     * entries.
     */
    public Map<String, HttpDownloadTask> downloadTasks = new ConcurrentHashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra leaves url null, and then nothing starts.
        final String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        // Only URLs the manager has registered as running get a task; an unknown URL is ignored.
        DownloadRecord record = url == null ? null : ApkDownloadManager.getInstance(this).runningRecords.get(url);
        if (record != null && !downloadTasks.containsKey(url)) {
            // Put into the map before the thread starts, so a second start arriving during the
            // download already finds the key.
            final HttpDownloadTask task = new HttpDownloadTask(new DownloadState(record, new ApkDownloadServiceListener(this)));
            downloadTasks.put(url, task);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    task.download(url);
                }
            }, "apk-download").start();
        }
        // Not sticky: if the process is killed, the system does not recreate the service to resume
        // downloads.
        return START_NOT_STICKY;
    }
}
