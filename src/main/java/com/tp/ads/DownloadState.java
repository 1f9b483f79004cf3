/*
 * Groups what one APK download needs: the record, its URL, the target file derived from that URL,
 * and the callback. saveStream writes the response through a temporary file, updating
 * downloadedSize and reporting progress after each chunk. The notify methods turn outcomes into
 * callback calls.
 */
package com.tp.ads;

import com.tp.adx.open.AdError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The state of one APK download run by HttpDownloadTask, and the callback it reports to.
 */
public final class DownloadState {

    public interface DownloadCallback {
        void onStart(DownloadRecord record, long offset, long total);

        void onProgress(DownloadRecord record, long offset, long total);

        void onSuccess(DownloadRecord record, long size);

        void onFail(DownloadRecord record, String error);

        /** reason 2: paused, 3: stopped. */
        void onCancel(DownloadRecord record, long progress, long total, int reason);
    }

    public final DownloadRecord record;
    public final String url;
    public final DownloadCallback listener;
    /** Where the APK goes. */
    public final File file;
    public long startTime;
    public long endTime;
    /** Bytes already on disk when the request starts. */
    public long startPos;
    /**
     * downloadSize is passed as the total in progress calls and as the size on success.
     */
    public long downloadSize;
    public long downloadedSize;
    public int result;
    public String saveError;

    public DownloadState(DownloadRecord record, DownloadCallback listener) {
        this.record = record;
        this.url = record.url;
        this.listener = listener;
        // The target file comes from ApkUtils.getApkFile, the same path that install opens.
        this.file = ApkUtils.getApkFile(record.url);
    }

    /**
     * Copies the body into a temporary file beside the APK and renames it when complete: 1 when
     * saved, 0 when not (saveError tells why).
     */
    public static int saveStream(DownloadState state, String url, InputStream in) {
        // The APK path gets the file only through the final rename, after the whole body has been
        // written.
        File temp = new File(state.file.getPath() + ".tmp");
        try {
            state.file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int count;
                // Example: startPos 0, downloadSize 20000 and reads of 8192, 8192 and 3616 bytes
                // give onProgress calls with 8192, 16384 and 20000.
                state.downloadedSize = state.startPos;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    state.downloadedSize += count;
                    state.listener.onProgress(state.record, state.downloadedSize, state.downloadSize);
                }
            }
            // renameTo signals failure by returning false, so that case becomes an IOException and
            // takes the same cleanup path.
            if (!temp.renameTo(state.file)) {
                throw new IOException("cannot rename " + temp);
            }
            return 1;
        } catch (IOException e) {
            // The partial temporary file is removed and the error text is kept for the caller.
            temp.delete();
            state.saveError = e.toString();
            return 0;
        }
    }

    public void notifySuccess() {
        // Reports downloadSize, not the counted downloadedSize.
        listener.onSuccess(record, downloadSize);
    }

    public void notifyError(AdError error) {
        listener.onFail(record, error.toString());
    }

    public void notifySaveFailed(AdError error) {
        notifyError(error);
    }

    public void notifyTimeout(Exception timeout) {
        // Timeouts reach the same onFail as other errors and are told apart by the "timeout: "
        // prefix.
        listener.onFail(record, "timeout: " + timeout.getMessage());
    }
}
