/*
 * Coordinates APK downloads. startDownload only queues a record. processQueue moves queued records
 * into the running set and starts ApkDownloadService with each URL, first registering an
 * ApkDownloadListener under that URL for the service's threads to find. install hands a finished
 * APK to the system installer. The manager is a singleton per application.
 */
package com.tp.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.tp.common.network.service.ApkDownloadService;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The APK download queue: records wait, at most MAX_RUNNING run in ApkDownloadService, and a
 * finished APK is handed to the installer. The maps are keyed by URL and used on the main thread,
 * except callbacks, which the download threads read.
 */
public final class ApkDownloadManager {

    /** What the ad that asked for the download hears. */
    public interface DownloadStateListener {
        void onStart();

        void onSuccess();

        void onFail();
    }

    /**
     * Cap on the number of records in runningRecords at once.
     */
    public static final int MAX_RUNNING = 2;
    private static ApkDownloadManager instance;

    public final Context context;
    /** Downloads put aside, resumed by the next click on their URL. */
    public final Map<String, DownloadRecord> pendingRecords = new HashMap<>();
    /**
     * LinkedHashMap keeps insertion order, so processQueue starts downloads first come, first
     * served.
     */
    public final Map<String, DownloadRecord> waitingRecords = new LinkedHashMap<>();
    public final Map<String, DownloadRecord> runningRecords = new HashMap<>();
    public HashMap<String, DownloadRecord> completedRecords;
    public final Map<String, DownloadState.DownloadCallback> callbacks = new ConcurrentHashMap<>();
    public DownloadStateListener stateListener;

    private ApkDownloadManager(Context context) {
        this.context = context;
    }

    /** One manager for the application; a new application (as between tests) gets its own. */
    public static synchronized ApkDownloadManager getInstance(Context context) {
        // Holding the application context keeps no activity alive; the identity check replaces the
        // singleton only when the application object differs.
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ApkDownloadManager(app);
        }
        return instance;
    }

    /** Queues the download unless its URL is already queued or running. */
    public void startDownload(DownloadRecord record) {
        // A duplicate URL is ignored, and nothing starts until processQueue runs.
        if (!runningRecords.containsKey(record.url) && !waitingRecords.containsKey(record.url)) {
            waitingRecords.put(record.url, record);
        }
    }

    /** Starts waiting downloads while fewer than MAX_RUNNING run. */
    public void processQueue() {
        Iterator<DownloadRecord> waiting = waitingRecords.values().iterator();
        // Example: one running and three waiting gives one start, after which the loop stops at
        // two running; the other two stay queued in order.
        while (runningRecords.size() < MAX_RUNNING && waiting.hasNext()) {
            DownloadRecord record = waiting.next();
            // Removing through the iterator drops the entry while iterating without a
            // ConcurrentModificationException.
            waiting.remove();
            runningRecords.put(record.url, record);
            // The callback is registered before the service starts, so it is already there when
            // the download thread looks it up by URL.
            callbacks.put(record.url, new ApkDownloadListener(this));
            context.startService(new Intent(context, ApkDownloadService.class).putExtra(ApkDownloadService.EXTRA_URL, record.url));
        }
    }

    /** Opens the system installer on the record's APK, handed over through the app's FileProvider. */
    public void install(DownloadRecord record) {
        File apk = ApkUtils.getApkFile(record.url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            // The authority is the package name plus ".fileprovider"; if no provider serves this
            // file, getUriForFile throws and the catch only logs it.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is required because the context is the application's rather than an
            // activity; the read grant lets the installer open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("m", "install failed: " + apk, e);
        }
    }
}
