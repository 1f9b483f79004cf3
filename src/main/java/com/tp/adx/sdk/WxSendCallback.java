/*
 * Reposts WeChat's send result to the main thread through InnerTaskManager, where the splash's
 * callback runs.
 */
package com.tp.adx.sdk;

import com.tencent.mm.opensdk.openapi.SendReqCallback;
import com.tp.adx.sdk.common.InnerTaskManager;

/**
 * WeChat's answer to the launch request, handed to the splash's callback on the main thread unless
 * the splash was destroyed meanwhile.
 */
public class WxSendCallback implements SendReqCallback {
    public final InnerSplashMgr splashMgr;
    public final InnerSplashMgr.OnWxMiniprogramJumpStatus callback;

    public WxSendCallback(InnerSplashMgr splashMgr, InnerSplashMgr.OnWxMiniprogramJumpStatus callback) {
        this.splashMgr = splashMgr;
        this.callback = callback;
    }

    @Override
    public void onSendFinish(final boolean success) {
        InnerTaskManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // destroyed is read when the task runs, not when the result arrives, so a splash
                // destroyed in between gets no callback.
                if (!splashMgr.destroyed) {
                    callback.onSendFinish(success);
                }
            }
        });
    }
}
