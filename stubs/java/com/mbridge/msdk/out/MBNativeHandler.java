// Stand-in for MBridge's native ads (fill as MBridgeSDK says): a load brings the properties'
// "ad_num" campaigns, each with a 15 s video when "videoSupport" is on; a registered view reports
// its campaign's impression when it is shown, and a tap on it is a click.
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;

import com.yd.saas.ydsdk.api.YdSDK;
import com.mbridge.msdk.MBridgeSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MBNativeHandler {
    private final Map<String, Object> properties;
    private NativeListener.NativeAdListener listener;
    private final List<Campaign> campaigns = new ArrayList<>();

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("placement_id", placementId);
        properties.put("unit_id", unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * The tracking listener is dropped here, so none of its callbacks ever run, unlike MBridge,
     * which reports redirect and download events to it.
     */
    public void setTrackingListener(NativeListener.NativeTrackingListener trackingListener) {
    }

    public void load() {
        load(false, null);
    }

    protected void load(boolean bid, String token) {
        String unitId = (String) properties.get("unit_id");
        MBridgeSDK.load(unitId, bid, token, listener::onAdLoadError, () -> {
            int count = (Integer) properties.get("ad_num");
            int videoLength = Boolean.TRUE.equals(properties.get("videoSupport")) ? 15 : 0;
            campaigns.clear();
            for (int i = 1; i <= count; i++) {
                campaigns.add(new Campaign("App " + unitId + "-" + i, "An app the MBridge stand-in advertises",
                        "Install", videoLength));
            }
            listener.onAdLoaded(new ArrayList<>(campaigns), 0);
        });
    }

    public void registerView(View view, Campaign campaign) {
        view.setOnClickListener(v -> listener.onAdClick(campaign));
        YdSDK.onShown(view, () -> listener.onLoggingImpression(campaigns.indexOf(campaign)));
    }
}
