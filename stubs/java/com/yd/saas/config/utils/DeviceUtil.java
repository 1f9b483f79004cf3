// Stand-in for the ad SDK's DeviceUtil: the privacy switches that the app sets at init and the
// network adapters read.
package com.yd.saas.config.utils;

public class DeviceUtil {
    public static boolean personalizedState;
    public static boolean isCanUseIMEI;
    public static boolean isCanUseLocation;
    public static boolean isInitializeBD;
    public static boolean enableCollectAppInstallStatus;
}
