/*
 * Acts as a MediaSourceLoader that fetches a bid's video on InnerTaskManager's worker handler and
 * reports the outcome on the main thread. download checks the disk cache first and goes to the
 * network only on a miss. On a download it streams the response straight into the cache under the
 * URL's hash key.
 */
package com.tp.ads;

import android.content.Context;

import com.tp.adx.sdk.bean.TPPayloadInfo;
import com.tp.adx.sdk.common.GlobalInner;
import com.tp.adx.sdk.common.InnerTaskManager;
import com.tp.adx.sdk.util.FileUtil;
import com.tp.adx.sdk.util.InnerLog;
import com.tp.adx.sdk.util.ResourceDiskCacheManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the bid's video into the disk cache (type 1, key FileUtil.hashKeyForDisk(url)) on the
 * worker; a video already cached counts as loaded. Needs the context the host hands to GlobalInner.
 */
public final class AdNetworkLoader implements MediaSourceLoader {
    private static final AdNetworkLoader instance = new AdNetworkLoader();

    public static AdNetworkLoader getInstance() {
        return instance;
    }

    @Override
    public void loadDownload(TPPayloadInfo.SeatBid.BidCn bidCn, final LoadCallback callback) {
        // The URL is read on the calling thread, before the task is posted.
        final String url = bidCn.getAd().getVideo().getUrl();
        InnerTaskManager.getInstance().getThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // Network and disk work stay on the worker; only the callback is posted to the
                // main thread.
                final boolean loaded = download(url);
                InnerTaskManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        });
    }

    private static boolean download(String url) {
        HttpURLConnection connection = null;
        try {
            Context context = GlobalInner.getInstance().getContext();
            ResourceDiskCacheManager cache = ResourceDiskCacheManager.getInstance(context);
            String key = FileUtil.hashKeyForDisk(url);
            InputStream cached = cache.getFileInputStream(1, key);
            // A cache hit needs no download; the stream is opened only to test whether the entry
            // exists, so it is closed at once.
            if (cached != null) {
                cached.close();
                return true;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Waits up to 15 s to connect and up to 30 s for each read.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status other than 200 is thrown here and turns into false in the catch below.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                cache.saveFile(1, key, in);
            }
            return true;
        } catch (Exception e) {
            InnerLog.v("InnerSDK", "video download failed: " + url + " " + e);
            return false;
        } finally {
            // The connection is released on every path once it has been opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
