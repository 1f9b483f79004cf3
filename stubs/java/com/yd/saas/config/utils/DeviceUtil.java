// Stand-in for the ad SDK's DeviceUtil: the privacy switches that the app sets at init and the
// network adapters read, and the screen facts and main-thread post they use.
package com.yd.saas.config.utils;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

public class DeviceUtil {
    public static boolean personalizedState;
    public static boolean isCanUseIMEI;
    public static boolean isCanUseLocation;
    public static boolean isInitializeBD;
    public static boolean enableCollectAppInstallStatus;

    public static int getMobileWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }

    public static void postUI(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
