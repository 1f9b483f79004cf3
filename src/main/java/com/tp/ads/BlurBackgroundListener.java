/*
 * Handles the result of an image load for the full-screen ad screen: on success the bitmap becomes
 * the end-card image and a blurred copy is stored on the activity, while failures are ignored.
 */
package com.tp.ads;

import android.graphics.Bitmap;

import com.tp.adx.sdk.ui.InnerActivity;
import com.tp.adx.sdk.util.BitmapUtil;
import com.tp.adx.sdk.util.ImageLoader;

public final class BlurBackgroundListener implements ImageLoader.ImageLoaderListener {
    public final InnerActivity activity;

    public BlurBackgroundListener(final InnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFail(final String url, final String errorMsg) {
    }

    @Override
    public final void onSuccess(final String url, final Bitmap bitmap) {
        // A null bitmap leaves both the end card and blurBitmap untouched.
        if (bitmap != null) {
            activity.endCardView.setImageBitmap(bitmap);
            activity.blurBitmap = BitmapUtil.blurBitmap(activity, bitmap);
        }
    }
}
