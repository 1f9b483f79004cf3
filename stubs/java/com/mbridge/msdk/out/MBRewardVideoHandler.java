// Stand-in for MBridge's reward video (loaded as StandInHandler says). It has no player: show
// plays the video out at once and reports the show, the completion and the close.
package com.mbridge.msdk.out;

import android.content.Context;

import com.mbridge.msdk.StandInHandler;

public class MBRewardVideoHandler extends StandInHandler {
    private RewardVideoListener listener;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        super(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    protected void loadFailed(String error) {
        listener.onVideoLoadFail(ids, error);
    }

    @Override
    protected void loaded() {
        listener.onLoadSuccess(ids);
        listener.onVideoLoadSuccess(ids);
    }

    @Override
    protected void showFailed(String error) {
        listener.onShowFail(ids, error);
    }

    @Override
    protected void shown() {
        listener.onAdShow(ids);
        listener.onVideoComplete(ids);
        listener.onAdClose(ids, new RewardInfo(true));
    }
}
