// Stand-in for MBridge's banner view (fills as MBridgeSDK says): a load puts the ad in the view;
// its impression is reported when it is shown, a tap is a click, and its close control (when
// allowed) closes the banner.
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mbridge.msdk.MBridgeSDK;

public class MBBannerView extends FrameLayout {
    private MBridgeIds ids;
    private String unitId;
    private BannerSize size;
    private boolean allowClose;
    private BannerAdListener listener;

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
        this.size = size;
        this.ids = new MBridgeIds(placementId, unitId);
        this.unitId = unitId;
    }

    public void setRefreshTime(int seconds) {
    }

    public void setAllowShowCloseBtn(boolean allowClose) {
        this.allowClose = allowClose;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        load(false, null);
    }

    public void loadFromBid(String token) {
        load(true, token);
    }

    private void load(boolean bid, String token) {
        MBridgeSDK.load(unitId, bid, token, error -> listener.onLoadFailed(ids, error), () -> {
            removeAllViews();
            addView(MBridgeSDK.adView(getContext(), unitId, () -> listener.onClick(ids),
                    allowClose ? this::close : null, () -> listener.onLogImpression(ids)),
                    size.width > 0 ? size.width : ViewGroup.LayoutParams.MATCH_PARENT, size.height > 0 ? size.height : ViewGroup.LayoutParams.WRAP_CONTENT);
            listener.onLoadSuccessed(ids);
        });
    }

    private void close() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        listener.onCloseBanner(ids);
    }
}
