// Stand-in for the payment module's common library: a click within 500 ms of the last accepted one
// is a fast double click.
package com.m3839.sdk.common.util;

import android.os.SystemClock;

public class ConditionUtils {

    private static final long INTERVAL = 500;
    public static long lastClickTime = -INTERVAL;

    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
