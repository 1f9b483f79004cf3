/*
 * Performs one HTTP GET for a download described by a shared DownloadState and writes timing,
 * sizes and the result back into that state. Outcomes reach callers through the state's notify
 * methods and its listener; saveStream does the writing and its return code selects success,
 * cancel or save failure. For a resumed download the state must already hold startPos and
 * downloadSize. The connection is disconnected in the finally block, including after early
 * returns.
 */
package com.tp.ads;

import android.util.Log;

import com.tp.adx.open.AdError;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;

public final class HttpDownloadTask extends BaseHttpTask {
    public final DownloadState state;

    public HttpDownloadTask(DownloadState state) {
        this.state = state;
    }

    /**
     * 下载文件
     */
    public final void download(String url) {
        HttpURLConnection connection = null;
        try {
            // Stamped before connecting, so costTime covers connection, response and saving.
            state.startTime = System.currentTimeMillis();

            try {
                Log.i("h", "REQUEST URL: " + url);

                connection = (HttpURLConnection) new URL(url).openConnection();

                // Redirects are not followed, so a 3xx response falls to the status error below
                // and is reported as 10001 with the response message.
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(60000);

                // Resume example: startPos 4096 sends "Range: bytes=4096-", asking for byte 4096
                // to the end; downloadSize is not read from the response here and must already be
                // set.
                if (state.startPos > 0) {
                    Log.i("h", "Range: startPos -> " + state.startPos + "  ,  endPos -> " + state.downloadSize);
                    connection.setRequestProperty(
                            "Range", "bytes=" + state.startPos + "-");
                } else {
                    // getContentLength gives -1 when the server sends no length, which the next
                    // check turns into an error.
                    state.downloadSize = connection.getContentLength();
                }
                // Stops before connect, so no body is fetched when the total size is unknown or
                // zero.
                if (state.downloadSize <= 0) {
                    Log.e("h", "downloadSize <= 0!");
                    state.notifyError(new AdError(10000, "downloadSize <= 0"));
                    return;
                }
                connection.connect();
                int httpStatus = connection.getResponseCode();
                // A range request normally answers 206, a full request 200; both are accepted.
                if (httpStatus == HttpURLConnection.HTTP_OK || httpStatus == HttpURLConnection.HTTP_PARTIAL) {
                    InputStream inputStream = connection.getInputStream();
                    // onStart gets the start offset and total size, so progress can be measured
                    // from the resume point.
                    if (state.listener != null)
                        state.listener.onStart(state.record, state.startPos, state.downloadSize);
                    state.result = DownloadState.saveStream(state, state.url, inputStream);
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    state.endTime = System.currentTimeMillis();
                    state.record.costTime = state.endTime - state.startTime;
                    // Result 1 reports success; 2 and 3 go to onCancel with bytes written so far
                    // and the code; any other value is a save failure carrying saveError.
                    switch (state.result) {
                        case 1:
                            Log.d("h", "download success --> " + state.url);
                            state.notifySuccess();
                            break;
                        case 2:
                        case 3:
                            Log.d("h", "url: " + state.url);
                            if (state.listener != null)
                                state.listener.onCancel(state.record, state.downloadedSize, state.downloadSize, state.result);
                            break;
                        default:
                            Log.d("h", "download fail --> " + state.url);
                            state.notifySaveFailed(new AdError(10000, "Save fail!(" + state.saveError + ")"));
                            break;
                    }
                    return;
                }
                Log.e("h", "http respond status code is " + httpStatus + " ! url=" + url);
                state.notifyError(new AdError(10001, connection.getResponseMessage()));
            } catch (SocketTimeoutException timeout) {
                // A timeout from HttpURLConnection maps to error 20001, while Apache's
                // ConnectTimeoutException goes to notifyTimeout instead.
                state.notifyError(new AdError(20001, timeout.getMessage()));
                Log.e("h", timeout.toString());
            } catch (ConnectTimeoutException connectTimeout) {
                state.notifyTimeout(connectTimeout);
            } catch (OutOfMemoryError e) {
                // Errors as well as exceptions are caught; for these a garbage collection is
                // requested before the error is reported.
                System.gc();
                Log.e("h", e.getMessage());
                state.notifyError(new AdError(10000, e.getMessage() != null ? e.getMessage() : "Http connect error!"));
            } catch (StackOverflowError e) {
                System.gc();
                Log.e("h", e.getMessage());
                state.notifyError(new AdError(10000, e.getMessage() != null ? e.getMessage() : "Http connect error!"));
            } catch (Error e) {
                System.gc();
                Log.e("h", e.getMessage());
                state.notifyError(new AdError(10000, e.getMessage() != null ? e.getMessage() : "Http connect error!"));
            } catch (Exception e) {
                Log.e("h", e.getMessage());
                state.notifyError(new AdError(10000, e.getMessage() != null ? e.getMessage() : "Http connect error!"));
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
