/*
 * Initializes the Baidu ad SDK and reports the outcome to waiting callers. The plain init
 * configures and starts the SDK directly, with no tracking. The synchronized init uses isInitDone
 * and isInitStart to prevent duplicate starts and collects callbacks in callbacksList, then runs
 * initSdk on the thread pool or the calling thread. The SDK listener registered in initSdk sets
 * isInitDone and calls disposeResult, which notifies every queued callback and clears the start
 * flag. parseAdMaterialData separately builds material data from a price field read by reflection.
 */
package com.yd.saas.bd.config;

import android.content.Context;

import com.baidu.mobads.sdk.api.AdSettings;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.base.rest.ConfigHelper;
import com.yd.saas.common.util.ReflectUtils;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.config.utils.net.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BdAdManagerHolder {

    /**
     * Set to true only by the SDK success listener and reset on failure; once true, a later
     * guarded init answers success at once without touching the SDK.
     */
    private static boolean isInitDone;

    /**
     * Callbacks waiting on the attempt in progress; the list is created on the first guarded start
     * and emptied by disposeResult.
     */
    private static List<InitCallback> callbacksList;
    /**
     * Stays true from the start of a guarded init until disposeResult runs; while it is set, new
     * callers are queued instead of starting a second SDK init.
     */
    private static AtomicBoolean isInitStart = new AtomicBoolean(false);

    /**
     * Unguarded variant: each call builds and initializes a new config, with no callback and no
     * check of the start or done flags.
     */
    public static void init(Context context, String appId) {
        try {
            if (!DeviceUtil.isInitializeBD) {
                LogcatUtil.d("YdSDK-BD-Manager", "isInitializeBD:"+DeviceUtil.isInitializeBD);
                return;
            }

            // 初始化ad SDK
             BDAdConfig config = new BDAdConfig.Builder()
                    .setAppsid(appId)
                    .setDialogParams(new BDDialogParams.Builder()
                            .setDlDialogType(0)
                            .setDlDialogAnimStyle(0)
                            .build())
                    .build(context);

            config.init();


            // Here the permission flags are applied after config.init(), while initSdk applies
            // them before building; storage and app-list permissions are forced on in this path.
            MobadsPermissionSettings.setLimitPersonalAds(!DeviceUtil.personalizedState);
            MobadsPermissionSettings.setPermissionReadDeviceID(DeviceUtil.isCanUseIMEI);
            MobadsPermissionSettings.setPermissionLocation(DeviceUtil.isCanUseLocation);
            MobadsPermissionSettings.setPermissionStorage(true);
            MobadsPermissionSettings.setPermissionAppList(true);

            LogcatUtil.d("YdSDK-BD", "init finish");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 防止重复初始化
     * @param context
     * @param appId
     */
    public static synchronized void init(Context context, String appId, InitCallback callback) {
        try {
            // When Baidu initialization is disabled, callers are told it succeeded so they can go
            // on as if the SDK were ready.
            if (!DeviceUtil.isInitializeBD) {
                LogcatUtil.d("YdSDK-BD-Manager", "isInitializeBD:"+DeviceUtil.isInitializeBD);
                if (callback != null) {
                    callback.onSuccess();
                }
                return;
            }

            if (isInitDone) {
                LogcatUtil.d("YdSDK-BD-Manager", "Baidu it's already initialized");
                if (callback != null) {
                    callback.onSuccess();
                }
                return;
            }

            // 防止重复初始化
            if (isInitStart.get()) {
                if (callback != null && callbacksList != null) {
                    callbacksList.add(callback);
                }
                return;
            }


            if (callbacksList == null) {
                callbacksList = new ArrayList<>();
            }

            // Set before dispatch so that calls arriving while the pool task runs see a start in
            // progress and queue their callbacks instead.
            isInitStart.set(true);


            if (callback != null) {
                callbacksList.add(callback);
            }


            // On the pool path, initSdk runs outside this lock and the queued callbacks are
            // answered later from the SDK listener, or failed there if initSdk throws.
            if (ConfigHelper.getInstance().canThreadInit(6)) {
                LogcatUtil.d("YdSDK-BD", "init in sub thread");

                ThreadPoolManager.getInstance().addTask(()-> {
                    try {
                        initSdk(context, appId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        disposeResult(false);
                    }
                });
            } else {
                LogcatUtil.d("YdSDK-BD", "init in main thread");
                // On this path initSdk runs while holding the class lock; the callbacks are still
                // answered later from the SDK listener.
                initSdk(context, appId);

            }
        } catch (Exception e) {
            e.printStackTrace();

            // Any exception during setup or dispatch fails every queued callback, including this
            // caller's, and disposeResult clears the start flag so a later call can try again.
            isInitDone = false;

            disposeResult(false);
        }
    }

    /**
     * Both synchronized static methods share the class lock, so queuing and draining never
     * interleave. Callbacks are invoked in registration order while the lock is held; isInitDone
     * is left unchanged.
     */
    public synchronized static void disposeResult(boolean isSuc) {
        if (callbacksList == null) {
            return;
        }

        int size = callbacksList.size();
        for (int i=0; i<size; i++) {
            InitCallback callback = callbacksList.get(i);
            if (callback == null) {
                continue;
            }
            if (isSuc) {
                callback.onSuccess();
            } else {
                callback.onFail("");
            }
        }
        callbacksList.clear();

        // Cleared only after notifying; after a failure the next guarded init starts a new
        // attempt, while after success isInitDone short-circuits instead.
        isInitStart.set(false);
    }

    private static void initSdk(Context context, String appId) {
        MobadsPermissionSettings.setLimitPersonalAds(!DeviceUtil.personalizedState);
        MobadsPermissionSettings.setPermissionReadDeviceID(DeviceUtil.isCanUseIMEI);
        MobadsPermissionSettings.setPermissionLocation(DeviceUtil.isCanUseLocation);
        MobadsPermissionSettings.setPermissionAppList(DeviceUtil.enableCollectAppInstallStatus);

        BDAdConfig.Builder builder = new BDAdConfig.Builder()
                .setAppsid(appId)
                .setDialogParams(new BDDialogParams.Builder()
                        .setDlDialogType(0)
                        .setDlDialogAnimStyle(0)
                        .build());
        // When collection of app-install status is off, the two extra params are set to "false"
        // and app-list permission is turned off again.
        if (!DeviceUtil.enableCollectAppInstallStatus) {
            builder.putExtraParam("pk_change_rc", "false");
            builder.putExtraParam("mi_market_rc", "false");

            MobadsPermissionSettings.setPermissionAppList(false);
        }
        builder.setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
            @Override
            public void success() {
                // Repeated success notifications do nothing; the drain is posted to the UI thread,
                // so success callbacks run there.
                if (!isInitDone) {
                    LogcatUtil.d("YdSDK-BD", "init finish");
                    isInitDone = true;

                    DeviceUtil.postUI(() -> disposeResult(true));
                }
            }

            @Override
            public void fail() {
                isInitDone = false;

                LogcatUtil.d("YdSDK-BD", "init fail");
                // Failure drains the callbacks directly on whatever thread the SDK calls this
                // listener from.
                disposeResult(false);
            }
        });

        BDAdConfig config = builder.build(context);

        config.init();

        LogcatUtil.d("YdSDK-BD", "init execute");
    }

    /**
     * Follows the key names through ReflectUtils.getFieldRecursionValue (BDExpress passes "h",
     * "ai") and turns the value into the price string. Null data or a null value leaves the price
     * as "". The network code 6 and the Baidu SDK version are packed with it.
     */
    public static AdMaterial.AdMaterialData parseAdMaterialData(Object data, String...key) {
        String price = "";

        if (data != null) {
            Object priceValue = ReflectUtils.getFieldRecursionValue(data, key);
            if (priceValue != null) {
                price = priceValue.toString();
            }
        }
        return AdMaterial.AdMaterialData.create(6
                , AdSettings.getSDKVersion()
                , price);
    }

    /**
     * Receives one outcome per guarded init; disposeResult always passes an empty string to
     * onFail.
     */
    public interface InitCallback {
        void onSuccess();
        void onFail(String error);
    }
}
