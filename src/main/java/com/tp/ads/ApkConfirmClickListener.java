/*
 * Handles the confirm tap on an APK download prompt. When the view has a context, it first deletes
 * old or already-installed files from the download directory. It then resumes a pending record,
 * installs an APK already on disk, or starts a new download for the URL chosen by the view's
 * interact type. Last, it hands the view's download state listener to the manager. Cleanup and
 * download errors are caught separately, so a cleanup failure never blocks the download, and the
 * view's close action runs at the end in every case.
 */
package com.tp.ads;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.tp.adx.sdk.ui.views.ApkConfirmView;

import java.io.File;
import java.util.ArrayList;

public final class ApkConfirmClickListener implements View.OnClickListener {

    public final ApkConfirmView view;

    public ApkConfirmClickListener(ApkConfirmView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // Without a context nothing is cleaned or downloaded, but the close action below still
        // runs.
        if (view.context != null) {
            String url = view.getUrlByInteractType();
            DownloadRecord record = new DownloadRecord();
            record.url = url;
            ApkDownloadManager downloadManager = ApkDownloadManager.getInstance(view.context);
            // Remove stale files from the download directory
            try {
                String downloadDir = DownloadDirectoryUtil.getSaveDirectory();
                if (!TextUtils.isEmpty(downloadDir)) {
                    File[] files = new File(downloadDir).listFiles();
                    if (files != null && files.length != 0) {
                        ArrayList<File> expiredFiles = new ArrayList<>();
                        long currentTimeMillis = System.currentTimeMillis();
                        for (File file : files) {
                            // By operator precedence this reads (apk and installed) or (older than
                            // 604800000 ms, which is seven days), so any file of any type past
                            // that age is deleted too; e.g. a file modified eight days ago goes
                            // whatever its name.
                            if (file.getName().endsWith(".apk") && ApkUtils.isApkInstalled(downloadManager.context, file)
                                    || file.lastModified() + 604800000L < currentTimeMillis) {
                                expiredFiles.add(file);
                            }
                        }
                        int size = expiredFiles.size();
                        for (int i = 0; i < size; i++) {
                            Log.i("m", "clean expired file -> " + expiredFiles.get(i).getName());
                            expiredFiles.get(i).delete();
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            ApkDownloadManager manager = ApkDownloadManager.getInstance(view.context);
            try {
                Log.i("servicedownload", "handleClick: ");
                Toast.makeText(manager.context, "\u6b63\u5728\u4e0b\u8f7d\u5e94\u7528...", Toast.LENGTH_SHORT).show();
                // A record parked in pendingRecords for this URL is removed and restarted from its
                // stored copy rather than the new record; a null entry leaves it in place and
                // starts nothing.
                if (manager.pendingRecords.containsKey(record.url)) {
                    DownloadRecord pendingRecord = manager.pendingRecords.get(record.url);
                    if (pendingRecord != null) {
                        manager.pendingRecords.remove(record.url);
                        manager.startDownload(pendingRecord);
                        manager.processQueue();
                    }
                } else {
                    String apkPath = DownloadDirectoryUtil.getDownloadFilePath(record.url) + ".apk";
                    // Install right away when the APK was already downloaded
                    if (!TextUtils.isEmpty(apkPath) && new File(apkPath).exists()) {
                        manager.install(record);
                    } else {
                        manager.startDownload(record);
                        manager.processQueue();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // This is set after the download calls, so from here on ApkDownloadListener reports
            // onStart, onSuccess and onFail to this view's listener.
            ApkDownloadManager.getInstance(view.context).stateListener = view.downloadStateListener;
        }
        if (view.actionListener != null) {
            view.actionListener.onClose();
        }
    }
}
