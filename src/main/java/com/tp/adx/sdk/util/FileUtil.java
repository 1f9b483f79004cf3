/*
 * Builds a disk cache file name from a URL's SHA-256 hex digest.
 */
package com.tp.adx.sdk.util;

public class FileUtil {
    /** The disk cache's file name for a URL. */
    public static String hashKeyForDisk(String url) {
        return CMData.getS256(url);
    }
}
