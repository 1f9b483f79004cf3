/*
 * An asynchronous image-load contract: the listener gets either the bitmap or an error message,
 * each tagged with the requested URL.
 */
package com.tp.adx.sdk.util;

/**
 * Loads an image from a URL and answers on the main thread.
 */
public interface ImageLoader {
    void loadImage(String url, ImageLoaderListener listener);

    interface ImageLoaderListener {
        void onSuccess(String url, android.graphics.Bitmap bitmap);

        void onFail(String url, String errorMsg);
    }
}
