// Stand-in for the ad SDK's mixed native ad, as YdSDK.loadMixNative hands it out.
package com.yd.saas.api.mixNative;

import android.view.View;

public interface NativeAd {
    boolean isNativeExpress();

    NativeMaterial getAdMaterial();

    int getECPM();

    /**
     * Makes the container the ad's view: its impression is reported when it is attached to a
     * window, and a tap on clickView is a click.
     */
    void renderAdContainer(NativeAdView container, View clickView);

    /**
     * A tap on the image, call-to-action or click views is a click; one on the close view closes
     * the ad.
     */
    void prepare(NativePrepareInfo prepareInfo);

    void setNativeEventListener(NativeEventListener listener);

    void release();
}
