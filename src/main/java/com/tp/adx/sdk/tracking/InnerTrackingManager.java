/*
 * One shared instance makes blocking requests, and the listener runs on that same thread before
 * the method returns.
 */
package com.tp.adx.sdk.tracking;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a tracking URL as an HTTP GET on the caller's thread (the module's worker) and tells the
 * listener: success for a 2xx answer, else the status code, or -1 when there was no answer.
 */
public class InnerTrackingManager {
    private static final InnerTrackingManager instance = new InnerTrackingManager();

    public interface InnerTrackingListener {
        void onSuccess(String url);

        void onFailed(int code, String errorMsg);
    }

    public static InnerTrackingManager getInstance() {
        return instance;
    }

    public void innerTracking(String url, InnerTrackingListener listener) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are 10 seconds, so a silent server ends in the catch with code -1
            // instead of blocking the worker indefinitely.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Reading the response code is what sends the request; with no method set,
            // HttpURLConnection uses GET.
            int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                listener.onSuccess(url);
            } else {
                listener.onFailed(code, connection.getResponseMessage());
            }
        } catch (Exception e) {
            listener.onFailed(-1, e.toString());
        } finally {
            if (connection != null) {
                // Runs after the listener in every outcome, including when the listener itself
                // threw.
                connection.disconnect();
            }
        }
    }
}
