// Stand-in for the ad SDK's native ad material: what the ad shows.
package com.yd.saas.api.mixNative;

import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

public interface NativeMaterial {
    /**
     * The view the SDK renders for an express ad.
     */
    View getAdMediaView();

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

    NativeAdAppInfo getAdAppInfo();
}
