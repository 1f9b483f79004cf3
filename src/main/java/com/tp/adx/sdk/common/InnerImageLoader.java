/*
 * Downloads and decodes an image off the main thread, then hands the bitmap or an error text to a
 * listener on the main thread. The ImageView overload wraps the listener form: success sets the
 * bitmap on the view, and failure is only logged. All loads run on the single worker handler of
 * InnerTaskManager, so they run one after another in the order they were posted.
 */
package com.tp.adx.sdk.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.tp.adx.sdk.util.ImageLoader;
import com.tp.adx.sdk.util.InnerLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches an image over HTTP on the worker thread, decodes it and hands it over on the main thread.
 */
public class InnerImageLoader implements ImageLoader {
    private static final InnerImageLoader instance = new InnerImageLoader();

    public static InnerImageLoader getInstance() {
        return instance;
    }

    public void loadImage(final ImageView imageView, String url) {
        loadImage(url, new ImageLoaderListener() {
            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onFail(String url, String errorMsg) {
                InnerLog.v("InnerSDK", "image load failed: " + url + " " + errorMsg);
            }
        });
    }

    @Override
    public void loadImage(final String url, final ImageLoaderListener listener) {
        InnerTaskManager.getInstance().getThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String error;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                        // A stream that decodes to no bitmap counts as a failure, so the listener
                        // never gets a null bitmap through onSuccess.
                        error = bitmap == null ? "not an image" : null;
                    } finally {
                        // Runs whether decoding finished or threw, so the connection is released
                        // before the catch records the error.
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    error = e.toString();
                }
                // Copied into finals because the main-thread Runnable can capture only effectively
                // final locals; one of the two branches above always assigns error.
                final Bitmap result = bitmap;
                final String errorMsg = error;
                InnerTaskManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.onSuccess(url, result);
                        } else {
                            listener.onFail(url, errorMsg);
                        }
                    }
                });
            }
        });
    }
}
