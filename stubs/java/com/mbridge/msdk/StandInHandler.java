// Part of the MBridge stand-in: what its reward-video and new-interstitial handlers share. A load
// fills as MBridgeSDK says; the loaded ad can be shown once.
package com.mbridge.msdk;

import com.mbridge.msdk.out.MBridgeIds;

public abstract class StandInHandler {
    protected final MBridgeIds ids;
    protected final String unitId;
    private boolean ready;

    protected StandInHandler(String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
        this.unitId = unitId;
    }

    public void load() {
        load(false, null);
    }

    protected void load(boolean bid, String token) {
        MBridgeSDK.load(unitId, bid, token, this::loadFailed, () -> {
            ready = true;
            loaded();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            showFailed("no ad is ready");
            return;
        }
        ready = false;
        shown();
    }

    protected abstract void loadFailed(String error);

    protected abstract void loaded();

    protected abstract void showFailed(String error);

    protected abstract void shown();
}
