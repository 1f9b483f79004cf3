/*
 * Static bridge between game script and the Mango rewarded-video SDK classes MgInitManager and
 * MgRewardVideoManager. Each public method fetches the current activity from GlobalObject; if
 * there is none it reports an error to script and returns, otherwise it runs its SDK call on the
 * UI thread. Results and ad events go back through evalJS as window.SDKHelper.onMango* calls run
 * on the game thread, with string arguments passed through escape. LoadMangoRewardAd has to come
 * before ShowMangoRewardAd, since the load registers the only listener here that forwards ad
 * events.
 */
package com.daldatra.sdk_for_cocos;

import android.app.Activity;
import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.cocos.lib.GlobalObject;

import org.milador.april.MgInitManager;
import org.milador.april.MgRewardVideoManager;
import org.milador.april.interfaces.OnRewardVideoListener;

/**
 * Mango 广告 SDK 接入层（激励视频）
 *
 * JS 侧回调（广告事件）：window.SDKHelper.onMango*
 */
public class MangoAgent {

    private static final String TAG = "MangoAgent";

    // 最近一次加载/展示所用的激励视频广告位 id
    private static String sRewardAdUnitId = "";

    /**
     * 初始化 Mango 广告 SDK
     */
    public static void MangoAdInit(final String appId) {
        final Activity activity = GlobalObject.getActivity();
        if (activity == null) {
            Log.e(TAG, "MangoAdInit failed: activity is null");
            evalJS("window.SDKHelper.onMangoRewardError('activity is null')");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    MgInitManager.getInstance().initSDK(activity, appId, "demo", true, true, true, true, true);
                    Log.i(TAG, "MangoAdInit called, appId=" + appId);
                    // Success is reported as soon as initSDK returns without throwing, not from an
                    // SDK event; a throw goes to onMangoRewardError with the escaped exception
                    // message.
                    evalJS("window.SDKHelper.onMangoAdInitSuccess()");
                } catch (Throwable e) {
                    Log.e(TAG, "MangoAdInit error", e);
                    evalJS("window.SDKHelper.onMangoRewardError('" + escape(e.getMessage()) + "')");
                }
            }
        });
    }

    /**
     * 加载激励视频
     */
    public static void LoadMangoRewardAd(final String adUnitId) {
        final Activity activity = GlobalObject.getActivity();
        if (activity == null) {
            Log.e(TAG, "LoadMangoRewardAd failed: activity is null");
            evalJS("window.SDKHelper.onMangoRewardError('activity is null')");
            return;
        }

        sRewardAdUnitId = adUnitId;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A fresh listener is registered on every load. Each callback maps one SDK
                    // event to one onMango* script function, quoting and escaping strings but
                    // passing ecpm as a bare number: onReward(120) becomes
                    // window.SDKHelper.onMangoReward(120).
                    MgRewardVideoManager.getInstance().loadRewardVideo(activity, adUnitId, new OnRewardVideoListener() {
                        @Override
                        public void onClick() {
                            Log.i(TAG, "reward onClick");
                            evalJS("window.SDKHelper.onMangoRewardClick()");
                        }

                        @Override
                        public void onClose() {
                            Log.i(TAG, "reward onClose");
                            evalJS("window.SDKHelper.onMangoRewardClose()");
                        }

                        @Override
                        public void onError(String msg) {
                            Log.e(TAG, "reward onError: " + msg);
                            evalJS("window.SDKHelper.onMangoRewardError('" + escape(msg) + "')");
                        }

                        @Override
                        public void onLoad(MgRewardVideo mgRewardVideo) {
                            Log.i(TAG, "reward onLoad");
                            evalJS("window.SDKHelper.onMangoRewardLoaded()");
                        }

                        @Override
                        public void onPlayFinished() {
                            Log.i(TAG, "reward onPlayFinished");
                            evalJS("window.SDKHelper.onMangoRewardComplete()");
                        }

                        @Override
                        public void onReward(int ecpm) {
                            Log.i(TAG, "reward onReward, ecpm=" + ecpm);
                            evalJS("window.SDKHelper.onMangoReward(" + ecpm + ")");
                        }

                        @Override
                        public void onShow() {
                            Log.i(TAG, "reward onShow");
                            evalJS("window.SDKHelper.onMangoRewardShow()");
                        }

                        @Override
                        public void onVideoCheckReward(String check) {
                            Log.i(TAG, "reward onVideoCheckReward: " + check);
                            evalJS("window.SDKHelper.onMangoRewardCheckReward('" + escape(check) + "')");
                        }
                    });
                    Log.i(TAG, "LoadMangoRewardAd called, adUnitId=" + adUnitId);
                } catch (Throwable e) {
                    Log.e(TAG, "LoadMangoRewardAd error", e);
                    // A throw from the load call reaches script through the same
                    // onMangoRewardError function the listener's onError uses.
                    evalJS("window.SDKHelper.onMangoRewardError('" + escape(e.getMessage()) + "')");
                }
            }
        });
    }

    /**
     * 展示激励视频
     */
    public static void ShowMangoRewardAd(String adUnitId) {
        final Activity activity = GlobalObject.getActivity();
        // Because this assignment comes before the null check, the id is stored even when there is
        // no activity.
        sRewardAdUnitId = adUnitId;
        if (activity == null) {
            Log.e(TAG, "ShowMangoRewardAd failed: activity is null");
            evalJS("window.SDKHelper.onMangoRewardError('activity is null')");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The show call takes no ad unit id, so adUnitId is only stored and logged
                    // here; the ad's events come through the listener from the last load.
                    MgRewardVideoManager.getInstance().mgRewardVideoShow();
                    Log.i(TAG, "ShowMangoRewardAd called, adUnitId=" + adUnitId);
                } catch (Throwable e) {
                    Log.e(TAG, "ShowMangoRewardAd error", e);
                    evalJS("window.SDKHelper.onMangoRewardError('" + escape(e.getMessage()) + "')");
                }
            }
        });
    }

    /**
     * Prepares s for a single-quoted script string, and null becomes an empty string. Backslashes
     * are doubled first so the ones added before quotes are not doubled again: it's becomes it\'s,
     * whereas replacing quotes first would give it\\'s, which ends the string early.
     */
    private static String escape(String s) {
        if (s == null) return "";
        return s.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    /**
     * Posts the script to the Cocos game thread and returns before it runs, so callers on the UI
     * thread or SDK callback threads never evaluate script themselves.
     */
    private static void evalJS(final String js) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString(js);
            }
        });
    }
}
