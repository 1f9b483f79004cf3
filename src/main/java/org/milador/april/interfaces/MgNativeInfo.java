/*
 * The getters expose the ad's text, URLs, logo bitmaps, type and ecpm, and nativeAdAppInfo returns
 * the promoted app's facts. prepare takes an MgNativePrepareInfo holding the activity and the
 * views to wire up, and setOnNativeExpressAdListener attaches MgNativeEventListener callbacks.
 * release ends the caller's use of the ad.
 */
package org.milador.april.interfaces;

import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

/**
 * A loaded native ad: its material, its app facts, and what the caller does with it.
 */
public interface MgNativeInfo {
    View getAdMediaView();

    int getAdType();

    Bitmap getAdLogo();

    Bitmap getAdLogoBitmap();

    String getAdLogoUrl();

    String getTitle();

    String getDescription();

    String getVideoUrl();

    String getCallToAction();

    List<String> getImageUrlList();

    String getIconUrl();

    String getMainImageUrl();

    boolean isNativeExpress();

    NativeAdAppInfo nativeAdAppInfo();

    void release();

    int getEcpm();

    void prepare(MgNativePrepareInfo mgNativePrepareInfo);

    void setOnNativeExpressAdListener(MgNativeEventListener mgNativeEventListener);
}
