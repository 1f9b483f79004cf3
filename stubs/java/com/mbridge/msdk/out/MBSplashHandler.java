// Stand-in for MBridge's splash (fills as MBridgeSDK says; reqType 1 is a plain load, 2 a bid
// one): show puts the ad into the caller's container and reports the show; a tap is a click; it
// is dismissed (reason 1) after SHOW_MILLIS.
package com.mbridge.msdk.out;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mbridge.msdk.MBridgeSDK;
import com.yd.saas.ydsdk.api.YdSDK;

public class MBSplashHandler {
    public static final long SHOW_MILLIS = 5000;
    private final MBridgeIds ids;
    private final String unitId;
    private MBSplashLoadListener loadListener;
    private MBSplashShowListener showListener;
    private boolean ready;
    private String token;

    public MBSplashHandler(String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
        this.unitId = unitId;
    }

    public void setLoadTimeOut(long seconds) {
    }

    public void setSplashLoadListener(MBSplashLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setSplashShowListener(MBSplashShowListener showListener) {
        this.showListener = showListener;
    }

    public void preLoad() {
        load(false, null);
    }

    public void preLoadByToken(String token) {
        load(true, token);
    }

    private void load(boolean bid, String token) {
        int reqType = bid ? 2 : 1;
        MBridgeSDK.load(unitId, bid, token, error -> loadListener.onLoadFailed(ids, error, reqType), () -> {
            ready = true;
            this.token = token;
            loadListener.onLoadSuccessed(ids, reqType);
        });
    }

    /**
     * No countdown runs here, so onAdTick is never called, unlike MBridge, which reports the time
     * left while the splash shows.
     */
    public void show(ViewGroup container) {
        if (!ready) {
            showListener.onShowFailed(ids, "no ad is ready");
            return;
        }
        ready = false;
        View view = YdSDK.placeholder(container.getContext(), "MBridge ad " + unitId, v -> showListener.onAdClicked(ids));
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        showListener.onShowSuccessed(ids);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            container.removeView(view);
            showListener.onDismiss(ids, 1);
        }, SHOW_MILLIS);
    }

    /**
     * Shows an ad loaded by this token.
     */
    public void show(ViewGroup container, String token) {
        if (!token.equals(this.token)) {
            showListener.onShowFailed(ids, "no ad is loaded by this token");
            return;
        }
        show(container);
    }
}
