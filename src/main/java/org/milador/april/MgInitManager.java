/*
 * A lazily created singleton built on the holder idiom. Its initSDK copies five privacy flags into
 * DeviceUtil's static fields and then calls YdSDK.init with the application context. The flags are
 * written first so they are already in place while init runs. The channel argument is only written
 * to the log.
 */
package org.milador.april;

import android.content.Context;

import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.ydsdk.api.YdSDK;

/**
 * Singleton that sets the SDK up: the privacy switches the adapters read, then the SDK's init.
 */
public class MgInitManager {

    private MgInitManager() {
    }

    public static MgInitManager getInstance() {
        // The holder class is loaded on the first call, and the JVM makes that initialisation
        // thread-safe without locks.
        return SInstanceHolder.sInstance;
    }

    /**
     * A repeat call sets the switches again and hands the app id to the SDK again.
     */
    public void initSDK(Context context, String appId, String channel, boolean personalizedState,
                        boolean isCanUseIMEI, boolean isCanUseLocation, boolean isInitializeBD,
                        boolean enableCollectAppInstallStatus) {
        // Static fields shared by the whole process, so the values from the latest call win.
        DeviceUtil.personalizedState = personalizedState;
        DeviceUtil.isCanUseIMEI = isCanUseIMEI;
        DeviceUtil.isCanUseLocation = isCanUseLocation;
        DeviceUtil.isInitializeBD = isInitializeBD;
        DeviceUtil.enableCollectAppInstallStatus = enableCollectAppInstallStatus;
        // Passing the application context keeps the SDK from holding on to an activity.
        YdSDK.init(context.getApplicationContext(), appId);
        LogcatUtil.d("MgInitManager", "initialized, appId=" + appId + ", channel=" + channel);
    }

    private static final class SInstanceHolder {
        static final MgInitManager sInstance = new MgInitManager();

        private SInstanceHolder() {
        }
    }
}
