// Stand-in for the ad SDK's reward-video adapter base: the SDK calls show() once the video is
// prepared; the events go to the AdViewVideoListener, the reward with the source's price as its
// amount.
package com.yd.saas.base.adapter;

import com.yd.saas.base.interfaces.AdViewVideoListener;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;

public abstract class AdViewVideoAdapter extends AdViewAdapter<AdViewVideoListener> {
    public void show() {
        showRewardVideo();
    }

    protected void showRewardVideo() {
        LogcatUtil.d("YdSDK-Adapter", "show " + getPosId());
    }

    protected void onLoadedEvent() {
        listener.onVideoPrepared();
    }

    protected void onShowEvent() {
        listener.onAdShow();
    }

    protected void onClickedEvent() {
        listener.onAdClick(getPosId());
    }

    protected void onVideoCompletedEvent() {
        listener.onVideoCompleted();
    }

    protected void onRewardEvent() {
        listener.onVideoReward(getAdSource().getPrice());
    }

    protected void onClosedEvent() {
        listener.onAdClose();
    }

    @Override
    protected void onAdFailed(YdError error) {
        listener.onAdFailed(error);
    }
}
