// Stand-in for the ad SDK's constants: the log tag of a network's class.
package com.yd.saas.common.util;

public class CommConstant {
    public static String getClassTag(String network, Class<?> type) {
        return "YdSDK-" + network + "-" + type.getSimpleName();
    }
}
