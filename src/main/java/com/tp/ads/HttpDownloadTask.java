package com.tp.ads;

import android.util.Log;

import com.tp.adx.open.AdError;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Fetches one URL and reports the outcome through the given state; every path releases the
 * connection in the finally block.
 */
public final class HttpDownloadTask extends BaseHttpTask {
    public final DownloadEvents state;

    public HttpDownloadTask(DownloadEvents state) {
        this.state = state;
    }

    /**
     * 下载文件
     */
    public final void download(String str) {
        HttpURLConnection connection = null;
        try {
            state.startTime = System.currentTimeMillis();

            try {
                Log.i("h", "REQUEST URL: " + str);

                connection = (HttpURLConnection) new URL(str).openConnection();

                // Redirects are not followed, so a 3xx response ends in the status error branch
                // with code 10001.
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(60000);

                // Resume case: a positive start offset requests the rest of the file, and
                // downloadSize keeps the total already in state. Otherwise the total comes from
                // Content-Length, which is -1 when the server omits it.
                if (state.startPos > 0) {
                    Log.i("h", "Range: startPos -> " + state.startPos + "  ,  endPos -> " + state.downloadSize);
                    connection.setRequestProperty(
                            "Range", "bytes=" + state.startPos + "-");
                } else {
                    state.downloadSize = (long) connection.getContentLength();
                }
                // An unknown or empty size ends the download before the stream is read, reported
                // as code 10000.
                if (state.downloadSize <= 0) {
                    Log.e("h", "downloadSize <= 0!");
                    state.notifyError(new AdError(10000, "downloadSize <= 0"));
                    return;
                }
                connection.connect();
                int httpStatus = connection.getResponseCode();
                // 200 is a full body and 206 a partial one answering the Range header; anything
                // else is an error.
                if (httpStatus == 200 || httpStatus == 206) {
                    state.getClass();
                    InputStream inputStream = connection.getInputStream();
                    if (DownloadEvents.getRecord(state) != null)
                        DownloadEvents.getRecord(state).getClass();
                    DownloadRecord record = DownloadEvents.getRecord(state);
                    long size = state.downloadSize;
                    record.getClass();
                    if (DownloadEvents.getListener(state) != null)
                        DownloadEvents.getListener(state).onStart(DownloadEvents.getRecord(state), state.startPos, state.downloadSize);
                    // The saveStream result picks the outcome: 1 is success, 2 or 3 an
                    // interruption passed to the listener with bytes so far, anything else a save
                    // failure.
                    state.result = DownloadEvents.saveStream(state, state.url, inputStream);
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    // costTime runs from startTime, so it includes connecting as well as copying
                    // the stream.
                    state.endTime = System.currentTimeMillis();
                    DownloadEvents.getRecord(state).costTime = state.endTime - state.startTime;
                    switch (state.result) {
                        case 1:
                            Log.d("h", "download success --> " + state.url);
                            state.notifySuccess();
                            break;
                        case 2:
                        case 3:
                            Log.d("h", "url: " + state.url);
                            if (state.listener != null)
                                state.listener.onCancel(DownloadEvents.getRecord(state), state.downloadedSize, state.downloadSize, state.result);
                            break;
                        default:
                            Log.d("h", "download fail --> " + state.url);
                            state.notifySaveFailed(new AdError(10000, "Save fail!(" + DownloadEvents.getSaveError(state) + ")"));
                            break;
                    }
                    return;
                }
                Log.e("h", "http respond status code is " + httpStatus + " ! url=" + str);
                state.notifyError(new AdError(10001, connection.getResponseMessage()));
            } catch (SocketTimeoutException timeout) {
                state.notifyError(new AdError(20001, timeout.getMessage()));
                Log.e("h", timeout.toString());
            } catch (ConnectTimeoutException connectTimeout) {
                state.notifyTimeout(connectTimeout);
            } catch (OutOfMemoryError e) {
                System.gc();
                Log.e("h", e.getMessage());
                state.notifyError(new AdError(10000, e.getMessage() != null ? e.getMessage() : "Http connect error!"));
            } catch (StackOverflowError e2) {
                System.gc();
                Log.e("h", e2.getMessage());
                state.notifyError(new AdError(10000, e2.getMessage() != null ? e2.getMessage() : "Http connect error!"));
            } catch (Error e3) {
                System.gc();
                Log.e("h", e3.getMessage());
                state.notifyError(new AdError(10000, e3.getMessage() != null ? e3.getMessage() : "Http connect error!"));
            } catch (Exception e4) {
                Log.e("h", e4.getMessage());
                state.notifyError(new AdError(10000, e4.getMessage() != null ? e4.getMessage() : "Http connect error!"));
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
