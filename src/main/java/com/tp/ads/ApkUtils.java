/*
 * Maps a download URL to its APK file, and checks whether an APK's app is installed by reading the
 * package name inside the archive.
 */
package com.tp.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

public final class ApkUtils {
    /** Where the APK of a download URL is saved. */
    public static File getApkFile(String url) {
        // DownloadState and install both call this, so they agree on the file for a given URL.
        return new File(DownloadDirectoryUtil.getDownloadFilePath(url) + ".apk");
    }

    /** True when the app inside the APK is installed. */
    public static boolean isApkInstalled(Context context, File apk) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo archive = packageManager.getPackageArchiveInfo(apk.getPath(), 0);
        // getPackageArchiveInfo returns null for a missing or unparsable file, which counts as not
        // installed.
        if (archive == null) {
            return false;
        }
        try {
            packageManager.getPackageInfo(archive.packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
