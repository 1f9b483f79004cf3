// Stand-in for the ad SDK's reward-video listener.
package com.yd.saas.base.interfaces;

import com.yd.saas.config.exception.YdError;

public interface AdViewVideoListener {
    void onVideoPrepared();

    void onAdShow();

    void onAdClick(String ad);

    void onSkipVideo();

    void onVideoCompleted();

    void onVideoReward(double amount);

    void onAdClose();

    void onAdFailed(YdError error);
}
