// Stand-in for the ad SDK's native ad event listener.
package com.yd.saas.api.mixNative;

import com.yd.saas.config.exception.YdError;

public interface NativeEventListener {
    void onAdImpressed(NativeAdView nativeAdView);

    void onAdClicked(NativeAdView nativeAdView);

    void onAdClose(NativeAdView nativeAdView);

    void onAdFailed(NativeAdView nativeAdView, YdError ydError);

    void onAdVideoStart(NativeAdView nativeAdView);

    void onAdVideoProgress(NativeAdView nativeAdView, long progress);

    void onAdVideoEnd(NativeAdView nativeAdView);
}
