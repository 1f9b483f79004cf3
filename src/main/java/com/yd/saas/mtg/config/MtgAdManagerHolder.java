/*
 * Keeps a process-wide flag for whether the ad SDK reported a successful init, and derives ad
 * sizes from the screen width. init starts SDK setup on a pool thread or on the caller's thread,
 * depending on config. initSdk builds the configuration map from the app id and key and starts
 * init. The flag is set only by the async result callbacks. handleBiddingSource fills a bidding
 * AdSource with buyer id, sdk info and, for banner, native and template, a width and height. Until
 * the success callback arrives, further calls can run initSdk again.
 */
package com.yd.saas.mtg.config;

import android.content.Context;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;
import com.yd.saas.base.rest.ConfigHelper;
import com.yd.saas.base.type.AdType;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.config.utils.net.ThreadPoolManager;

import java.util.Map;

public class MtgAdManagerHolder {
    /**
     * Written only by the init callbacks and read by init and handleBiddingSource to skip repeat
     * setup.
     */
    private static boolean isInit = false;

    /**
     * The three layout types take the full screen width and every other type gets 0.
     */
    public static int getAdSizeW(AdType adType) {
        switch (adType) {
            case Banner:
            case Native:
            case Template:
                return DeviceUtil.getMobileWidth();
        }
        return 0;
    }

    public static int getAdSizeH(AdType adType) {
        switch (adType) {
            case Banner:
                // Banners keep a 6.4:1 ratio, so a 1080 px wide screen gives 1080 / 6.4 = 168.75,
                // truncated to 168.
                return (int) (DeviceUtil.getMobileWidth() / 6.4F);
            case Template:
            case Native:
                // Integer math multiplies first, so a width of 1080 gives 1080 * 16 = 17280, then
                // / 9 = 1920, with no early truncation.
                return DeviceUtil.getMobileWidth() * 16 / 9; //原生/模板高度为：屏幕宽度 * 16/9
        }
        return 0;
    }

    /**
     * Init must run before getBuyerUid, so it runs here on the caller's thread even where the
     * config sends init to a pool thread. Any exception is only printed, which can leave buyer_id
     * and the sizes unset.
     */
    public static void handleBiddingSource(Context context,AdSource source,AdType adType) {
        //给 buyerUid等 赋值
        try {
            //初始化
            if (!isInit) {
                initSdk(context, source.app_id, source.app_key);
            }
            source.buyer_id = BidManager.getBuyerUid(context);  /*获取buyerUid*/
            source.sdk_info = "MAL_16.5.31";
            // Other ad types keep whatever size values the source already holds.
            if (adType == AdType.Banner
                    || adType == AdType.Native
                    || adType == AdType.Template) {
                source.adSizeH = MtgAdManagerHolder.getAdSizeH(adType);
                source.adSizeW = MtgAdManagerHolder.getAdSizeW(adType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void init(Context context,String appId,String appKey) {
        if (isInit){
            return;
        }
        try{
            // When the check with value 11 passes, init returns before setup has run, so isInit
            // stays false until the callback fires.
            if (ConfigHelper.getInstance().canThreadInit(11)){
                LogcatUtil.d("YdSDK-MTG","init in sub thread");
                ThreadPoolManager.getInstance().addTask(()->{
                    initSdk(context,appId,appKey);
                });
            }else{
                LogcatUtil.d("YdSDK-MTG","init in main thread");
                initSdk(context,appId,appKey);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static void initSdk(Context context,String appId,String appKey){
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        Map<String, String> map = sdk.getMBConfigurationMap(appId,appKey);
        // isInit reflects the SDK's reported result rather than just the fact that init was
        // called, and a failure resets it so a later call retries.
        sdk.init(map, context, new SDKInitStatusListener() {
            @Override
            public void onInitSuccess() {
                LogcatUtil.d("YdSDK-MTG-Init", "onInitSuccess");
                isInit = true;
            }

            @Override
            public void onInitFail(String error) {
                LogcatUtil.d("YdSDK-MTG-Init", "onInitFail:" + error);
                isInit = false;
            }
        });
        // Do-not-track is switched on only when personalization is off, after init has been
        // started.
        if (!DeviceUtil.personalizedState){
            sdk.setDoNotTrackStatus(true);
        }
        LogcatUtil.d("YdSDK-MTG","init");
    }
}
