/*
 * Maps a (type, key) pair to a file under the cache directory's tp_inner_cache folder, with one
 * subfolder per type, and reads or writes that file. getInstance keeps one manager per application
 * context. saveFile copies into a .tmp sibling and renames it only after the copy finishes, so
 * getFileInputStream never opens a half-written file under the real key. A failed or partial save
 * leaves the key absent, and reads of it return null.
 */
package com.tp.adx.sdk.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of ad media in the app's cache directory, one folder per type (1: video), one file per key.
 */
public class ResourceDiskCacheManager {
    /**
     * Shared by all callers; replaced when a different application context arrives, and only
     * touched inside the synchronized getInstance.
     */
    private static ResourceDiskCacheManager instance;
    private final Context context;

    private ResourceDiskCacheManager(Context context) {
        this.context = context;
    }

    /** One manager for the application; a new application (as between tests) gets its own. */
    public static synchronized ResourceDiskCacheManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Compares by identity against the stored application context, so every context of the
        // same application reuses one manager.
        if (instance == null || instance.context != app) {
            instance = new ResourceDiskCacheManager(app);
        }
        return instance;
    }

    private File getFile(int type, String key) {
        // The type becomes a folder name, so type 1 with key "abc" resolves to
        // <cacheDir>/tp_inner_cache/1/abc.
        return new File(new File(context.getCacheDir(), "tp_inner_cache" + File.separator + type), key);
    }

    /** The cached file's stream, or null when the key is not cached. */
    public FileInputStream getFileInputStream(int type, String key) {
        try {
            return new FileInputStream(getFile(type, key));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /** Copies the stream in; the file appears under its key only when complete. */
    public void saveFile(int type, String key, InputStream in) throws IOException {
        File file = getFile(type, key);
        File temp = new File(file.getPath() + ".tmp");
        // Creates the folders on first save; the boolean result is ignored, and a real failure
        // shows up when the FileOutputStream below throws.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int count;
            // Copies in 8 KB chunks until read returns -1; the input stream is not closed here, so
            // it stays the caller's to close.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        // Reached only when the copy completes, so an exception during the copy skips the rename
        // and the key never points at partial content.
        if (!temp.renameTo(file)) {
            throw new IOException("cannot save " + file);
        }
    }
}
