/*
 * The outcome of a native ad load: either the ad as MgNativeInfo or a failure message.
 */
package org.milador.april.interfaces;

public interface OnNativeLoadAdListener {
    void onNativeLoaded(MgNativeInfo mgNativeInfo);

    void onNativeAdFail(String msg);
}
