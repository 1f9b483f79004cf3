// Stand-in for the MBridge ad network's SDK, behind the Mtg adapters. Init takes the app id and
// key; its ads fill from the stand-in, without network: a load needs a unit id, and a bid load
// also its token. What its handlers have no use for without a network or a player (timeouts,
// refresh, sound, screen changes) they take and ignore.
package com.mbridge.msdk;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.mbridge.msdk.out.SDKInitStatusListener;
import com.yd.saas.ydsdk.api.YdSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class MBridgeSDK {
    private static volatile String initializedAppId;
    private boolean doNotTrack;

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> config = new HashMap<>();
        config.put("appId", appId);
        config.put("appKey", appKey);
        return config;
    }

    /**
     * Succeeds with an app id and key and fails without; the last call decides whether the SDK is
     * initialized.
     */
    public void init(Map<String, String> config, Context context, SDKInitStatusListener listener) {
        String appId = config.get("appId");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(config.get("appKey"))) {
            initializedAppId = null;
            listener.onInitFail("app id or app key is empty");
        } else {
            initializedAppId = appId;
            listener.onInitSuccess();
        }
    }

    public void setDoNotTrackStatus(boolean doNotTrack) {
        this.doNotTrack = doNotTrack;
    }

    /**
     * The app id of the SDK's last init, or null when it is not initialized.
     */
    public static String getInitializedAppId() {
        return initializedAppId;
    }

    /**
     * Fills a load (loaded runs) or says why it can't (failed gets the reason).
     */
    public static void load(String unitId, boolean bid, String token, Consumer<String> failed, Runnable loaded) {
        if (TextUtils.isEmpty(unitId)) {
            failed.accept("unit id is empty");
        } else if (bid && TextUtils.isEmpty(token)) {
            failed.accept("bid token is empty");
        } else {
            loaded.run();
        }
    }

    /**
     * The view of a banner or template ad: the ad, which a tap clicks, and a close control when
     * close isn't null; shown runs at its impression.
     */
    public static FrameLayout adView(Context context, String unitId, Runnable click, Runnable close, Runnable shown) {
        FrameLayout view = new FrameLayout(context);
        view.addView(YdSDK.placeholder(context, "MBridge ad " + unitId, v -> click.run()));
        if (close != null) {
            View button = YdSDK.placeholder(context, "Close", v -> close.run());
            button.setBackgroundColor(Color.DKGRAY);
            view.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        YdSDK.onShown(view, shown);
        return view;
    }
}
