/*
 * Exposes the promoted app's descriptive strings and page URLs, plus two ClickEvent handlers that
 * receive a Context when invoked, one for the function page and one for the privacy page.
 */
package org.milador.april.interfaces;

import android.content.Context;

/**
 * Facts about the app that a native ad promotes, and the clicks that open its pages.
 */
public interface NativeAdAppInfo {
    String getAppPermissionUrl();

    String getAppPrivacyUrl();

    String getAppVersion();

    String getPublisher();

    String getAppName();

    String getFunctionUrl();

    ClickEvent getFunctionClick();

    ClickEvent getPrivacyClick();

    interface ClickEvent {
        void onClick(Context context);
    }
}
