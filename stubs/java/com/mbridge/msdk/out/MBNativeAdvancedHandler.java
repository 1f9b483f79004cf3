// Stand-in for MBridge's native-advanced (template) ad (fills as MBridgeSDK says): a load builds
// the ad's view group at the set size; its impression is reported when it is shown, a tap is a
// click, and its close control (when positive) closes it.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.view.ViewGroup;

import com.mbridge.msdk.MBridgeSDK;

public class MBNativeAdvancedHandler {
    private final Activity activity;
    private final MBridgeIds ids;
    private final String unitId;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean closeButton;
    private NativeAdvancedAdListener listener;
    private ViewGroup adView;

    public MBNativeAdvancedHandler(Activity activity, String placementId, String unitId) {
        this.activity = activity;
        this.ids = new MBridgeIds(placementId, unitId);
        this.unitId = unitId;
    }

    public void setNativeViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setCloseButtonState(MBMultiStateEnum state) {
        closeButton = state == MBMultiStateEnum.positive;
    }

    public void setPlayMuteState(int state) {
    }

    public void autoLoopPlay(int state) {
    }

    public void setAdListener(NativeAdvancedAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        load(false, null);
    }

    public void loadByToken(String token) {
        load(true, token);
    }

    private void load(boolean bid, String token) {
        MBridgeSDK.load(unitId, bid, token, error -> listener.onLoadFailed(ids, error), () -> {
            adView = MBridgeSDK.adView(activity, unitId, () -> listener.onClick(ids),
                    closeButton ? () -> listener.onClose(ids) : null, () -> listener.onLogImpression(ids));
            adView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            listener.onLoadSuccessed(ids);
        });
    }

    public ViewGroup getAdViewGroup() {
        return adView;
    }
}
