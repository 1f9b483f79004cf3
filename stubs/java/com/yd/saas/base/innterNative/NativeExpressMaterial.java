// Stand-in for the ad SDK's material of an express native ad: the network renders the whole ad as
// its media view, so the separate parts (logo, images, call to action, app facts) are absent.
package com.yd.saas.base.innterNative;

import android.graphics.Bitmap;

import com.yd.saas.api.mixNative.NativeAdAppInfo;
import com.yd.saas.api.mixNative.NativeMaterial;

import java.util.List;

public abstract class NativeExpressMaterial implements NativeMaterial {
    /**
     * 3 an icon ad, 2 several pictures, 1 one image, 0 none of them.
     */
    public abstract int getAdType();

    public abstract double getVideoDuration();

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public Bitmap getAdLogoBitmap() {
        return null;
    }

    @Override
    public String getAdLogoUrl() {
        return null;
    }

    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public String getCallToAction() {
        return null;
    }

    @Override
    public List<String> getImageUrlList() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getMainImageUrl() {
        return null;
    }

    @Override
    public NativeAdAppInfo getAdAppInfo() {
        return null;
    }
}
