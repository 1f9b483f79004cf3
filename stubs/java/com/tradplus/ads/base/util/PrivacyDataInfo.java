// Stand-in for another ad SDK's device-facts holder: the privacy parameters that SDK's host would
// set (empty until someone puts one in) and the OS version of this device.
package com.tradplus.ads.base.util;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class PrivacyDataInfo {
    private static final PrivacyDataInfo instance = new PrivacyDataInfo();
    private final Map<String, Object> privacyDeviceParam = new HashMap<>();

    public static PrivacyDataInfo getInstance() {
        return instance;
    }

    public Map<String, Object> getPrivacyDeviceParam() {
        return privacyDeviceParam;
    }

    public int getOSVersion() {
        return Build.VERSION.SDK_INT;
    }
}
