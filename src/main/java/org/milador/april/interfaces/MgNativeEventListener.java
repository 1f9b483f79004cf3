/*
 * Callbacks for a native ad's clicks, impressions, failures, closing, and video start and end.
 */
package org.milador.april.interfaces;

public interface MgNativeEventListener {
    void onAdClicked();

    void onAdImpressed();

    void onAdFailed(String msg);

    void onAdClose();

    void onAdVideoStart();

    void onAdVideoEnd();
}
