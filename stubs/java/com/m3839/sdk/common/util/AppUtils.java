// Stand-in for the payment module's common library: whether the two payment apps are installed.
package com.m3839.sdk.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    public static boolean isWeChatAvailable(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isAliPayAvailable(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
