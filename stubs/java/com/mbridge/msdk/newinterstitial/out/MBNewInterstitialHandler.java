// Stand-in for MBridge's new interstitial (loaded as StandInHandler says): show opens a dialog with
// the ad in the handler's activity and reports the show; a tap is a click; the dialog's dismissal
// is the close.
package com.mbridge.msdk.newinterstitial.out;

import android.app.Dialog;
import android.content.Context;

import com.mbridge.msdk.StandInHandler;
import com.mbridge.msdk.out.RewardInfo;
import com.yd.saas.ydsdk.api.YdSDK;

public class MBNewInterstitialHandler extends StandInHandler {
    private final Context context;
    private NewInterstitialListener listener;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(placementId, unitId);
        this.context = context;
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    protected void loadFailed(String error) {
        listener.onResourceLoadFail(ids, error);
    }

    @Override
    protected void loaded() {
        listener.onLoadCampaignSuccess(ids);
        listener.onResourceLoadSuccess(ids);
    }

    @Override
    protected void showFailed(String error) {
        listener.onShowFail(ids, error);
    }

    @Override
    protected void shown() {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(YdSDK.placeholder(context, "MBridge ad " + unitId, v -> listener.onAdClicked(ids)));
        dialog.setOnDismissListener(d -> listener.onAdClose(ids, new RewardInfo(false)));
        dialog.show();
        listener.onAdShow(ids);
    }
}
