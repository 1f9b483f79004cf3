/*
 * Blurs a bitmap by shrinking it with filtering and scaling it back up, and turns any runtime
 * failure along the way into a null result.
 */
package com.tp.adx.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;

public class BitmapUtil {
    /**
     * A blurred copy for the background behind the ad: shrunk to an eighth with filtering, which
     * averages the pixels, and scaled back up; null when the bitmap cannot be copied.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
        try {
            // Integer division with a floor of 1: a 100x5 bitmap shrinks to 12x1 rather than 12x0,
            // since createScaledBitmap rejects a zero size.
            int width = Math.max(1, bitmap.getWidth() / 8);
            int height = Math.max(1, bitmap.getHeight() / 8);
            Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
            return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
        } catch (RuntimeException e) {
            InnerLog.v("InnerSDK", "blur failed: " + e);
            return null;
        }
    }
}
