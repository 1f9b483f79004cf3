/*
 * Picks a directory for downloaded files and builds per-URL file paths inside it. The app's
 * external files directory is tried first. Next comes a folder under shared external storage, used
 * only with write permission and more than 100 MiB free. The internal files directory is the last
 * resort. Both helpers read the context from GlobalInner and return null or false when there is
 * none.
 */
package com.tp.ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.tp.adx.sdk.common.GlobalInner;
import com.tp.adx.sdk.util.CMData;
import com.tradplus.ads.base.util.PrivacyDataInfo;

import java.io.File;
import java.util.UUID;

public final class DownloadDirectoryUtil {
    /**
     * Folder name appended to whichever base location is chosen.
     */
    public static final String downloadDirName = "tpx" + "_download";

    /**
     * Returns an absolute path, or null only when no context is available; the chosen directory is
     * probed but never created here.
     */
    public static String getSaveDirectory() {
        Context context = null;
        try {
            context = GlobalInner.getInstance().getContext();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (context == null) {
            return null;
        }
        File saveDirectory = null;
        // The external files directory is only tried when PrivacyDataInfo reports API 18 or
        // higher.
        if (PrivacyDataInfo.getInstance().getOSVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                File dataDir = context.getExternalFilesDir(null);
                if (dataDir == null) {
                    saveDirectory = null;
                } else {
                    // Creating and removing a random child directory proves the location is
                    // writable; if mkdirs fails, saveDirectory stays null and the next
                    // fallback is tried.
                    File temp = new File(dataDir, UUID.randomUUID() + "");
                    if (temp.exists()) {
                        temp.delete();
                    }
                    if (temp.mkdirs()) {
                        temp.delete();
                        saveDirectory = dataDir.getAbsoluteFile();
                    }
                    if (saveDirectory != null) {
                        // The probe tests the parent directory, but the returned path is its
                        // tpx_download child.
                        saveDirectory = new File(saveDirectory, downloadDirName);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        // The shared-storage candidate is tpx_download/<package name> under the external storage
        // root.
        if ((saveDirectory == null) && (hasStoragePermission())) {
            String savePath = Environment.getExternalStorageDirectory().getPath() + File.separator + downloadDirName + File.separator;
            savePath = savePath + context.getPackageName();

            File dir = new File(savePath);
            File temp = new File(dir, UUID.randomUUID() + "");

            if (temp.exists()) {
                temp.delete();
            }
            // A successful probe sets saveDirectory, but the free-space check below can still
            // clear it.
            if (temp.mkdirs()) {
                temp.delete();
                saveDirectory = dir.getAbsoluteFile();
            }

            boolean available = false;
            if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))) {
                long freeSpace = 0;
                try {
                    File path = Environment.getExternalStorageDirectory();
                    StatFs stat = new StatFs(path.getPath());
                    long blockSize = stat.getBlockSize();
                    long availableBlocks = stat.getAvailableBlocks();
                    // Free bytes are available blocks times block size; an exception leaves
                    // freeSpace at 0, which counts as unavailable.
                    freeSpace = availableBlocks * blockSize;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error ignored) {
                }
                // 104857600 bytes is 100 MiB, and exactly that much free space is still rejected.
                if (freeSpace <= 104857600L) {
                    available = false;
                } else {
                    available = true;
                }
            }
            // An unmounted medium or too little space discards this candidate even when the probe
            // succeeded.
            if (!available) {
                saveDirectory = null;
            }
        }

        // The internal files directory is used without any probe.
        if (saveDirectory == null) {
            StringBuilder filePath = new StringBuilder();
            filePath.append(context.getFilesDir().getAbsoluteFile());
            filePath.append(File.separator);
            filePath.append(downloadDirName);
            String fPath = filePath.toString();
            Log.i("servicedownload", "getSaveDirectory: " + fPath);
            saveDirectory = new File(fPath);
        }
        return saveDirectory.getAbsolutePath();
    }

    /**
     * The file name is CMData.getS256 of the url, placed directly in the save directory; returns
     * null whenever getSaveDirectory does.
     */
    public static String getDownloadFilePath(String url) {
        String downloadDir = getSaveDirectory();
        if (downloadDir != null) {
            return downloadDir + File.separator + CMData.getS256(url);
        }
        return null;
    }

    public static boolean hasStoragePermission() {
        Context context = null;
        try {
            context = GlobalInner.getInstance().getContext();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (context == null) {
            return false;
        }
        try {
            // Checks whether WRITE_EXTERNAL_STORAGE is granted to this package; any exception
            // counts as not granted.
            int perm = context.getPackageManager().checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName());
            if (perm == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
