// Stand-in for the ad SDK's facts about the app a native ad promotes, with the clicks that open
// its function and privacy pages.
package com.yd.saas.api.mixNative;

import android.content.Context;

public interface NativeAdAppInfo {
    String getAppName();

    String getAppVersion();

    String getPublisher();

    String getAppPermissionUrl();

    String getAppPrivacyUrl();

    String getFunctionUrl();

    ClickEvent getFunctionClick();

    ClickEvent getPrivacyClick();

    interface ClickEvent {
        void onClick(Context context);
    }
}
