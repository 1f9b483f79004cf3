/*
 * Receives the launch result on whatever thread the sender uses and moves it to the main thread.
 * There it is dropped if the activity's destroyed flag is set by then, so the listener never acts
 * for a finished activity.
 */
package com.tp.adx.sdk.ui;

import com.tencent.mm.opensdk.openapi.SendReqCallback;
import com.tp.adx.sdk.common.InnerTaskManager;

/**
 * WeChat's answer to the full-screen ad's launch request, handed to the result listener on the
 * main thread unless the activity was destroyed meanwhile.
 */
public final class MiniProgramLaunchCallback implements SendReqCallback {
    public final InnerActivity activity;
    public final MiniProgramResultListener listener;

    public MiniProgramLaunchCallback(InnerActivity activity, MiniProgramResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onSendFinish(final boolean success) {
        InnerTaskManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.destroyed) {
                    listener.onResult(success);
                }
            }
        });
    }
}
