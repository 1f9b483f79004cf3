/*
 * Plain holder; its url is the key in every ApkDownloadManager map.
 */
package com.tp.ads;

/**
 * One APK download, known by its URL.
 */
public final class DownloadRecord {
    public String url;
    /** ms from the request to the end of the copy. */
    public long costTime;
}
