// Stand-in for the ad SDK's reward video (fills as StandInAd says). It has no player: show plays
// the video out at once and reports the show, the completion, the reward (its amount is the ad's
// ECPM), a reward-check id and the close.
package com.yd.saas.ydsdk;

import android.content.Context;

import com.yd.saas.base.interfaces.AdViewVideoCheckListener;
import com.yd.saas.base.interfaces.AdViewVideoListener;
import com.yd.saas.config.exception.YdError;

import java.util.UUID;

public class YdVideo extends StandInAd {
    private final AdViewVideoListener listener;
    private final AdViewVideoCheckListener checkListener;

    private YdVideo(Builder builder) {
        super(builder.context, builder.key);
        listener = builder.listener;
        checkListener = builder.checkListener;
    }

    public void requestRewardVideo() {
        YdError error = fill();
        if (error != null) {
            listener.onAdFailed(error);
        } else {
            listener.onVideoPrepared();
        }
    }

    public int getEcpm() {
        return ecpm;
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        YdError error = take();
        if (error != null) {
            listener.onAdFailed(error);
            return;
        }
        listener.onAdShow();
        listener.onVideoCompleted();
        listener.onVideoReward(ecpm);
        if (checkListener != null) {
            checkListener.onVideoCheckReward(UUID.randomUUID().toString());
        }
        listener.onAdClose();
    }

    public void destroy() {
        ready = false;
    }

    public static class Builder {
        private final Context context;
        private String key;
        private AdViewVideoListener listener;
        private AdViewVideoCheckListener checkListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setVideoListener(AdViewVideoListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setAdViewVideoCheckListener(AdViewVideoCheckListener checkListener) {
            this.checkListener = checkListener;
            return this;
        }

        public YdVideo build() {
            return new YdVideo(this);
        }
    }
}
