/*
 * Logs whether the launch succeeded, then fires onAdClosed on the splash's listener in both cases;
 * with no listener only the log is written.
 */
package com.tp.adx.sdk;

import com.tp.adx.sdk.util.InnerLog;

/**
 * The outcome of a mini program click: the splash is left either way, as after the other clicks.
 */
public class WxLaunchCallback implements InnerSplashMgr.OnWxMiniprogramJumpStatus {
    public final InnerSplashMgr splashMgr;

    public WxLaunchCallback(InnerSplashMgr splashMgr) {
        this.splashMgr = splashMgr;
    }

    @Override
    public void onSendFinish(boolean isJumpSuccess) {
        InnerLog.v("InnerSDK", "mini program launched: " + isJumpSuccess);
        if (splashMgr.adListener != null) {
            splashMgr.adListener.onAdClosed();
        }
    }
}
