/*
 * Reward video callbacks; onLoad hands over an MgRewardVideo to show later on an Activity, and the
 * reward arrives through onReward with the ecpm and through onVideoCheckReward with a check
 * string.
 */
package org.milador.april.interfaces;

import android.app.Activity;

public interface OnRewardVideoListener {
    void onLoad(MgRewardVideo mgRewardVideo);

    void onClick();

    void onShow();

    void onError(String msg);

    void onPlayFinished();

    void onReward(int ecpm);

    void onVideoCheckReward(String check);

    void onClose();

    interface MgRewardVideo {
        int getEcpm();

        boolean isAdReady();

        void show(Activity activity);
    }
}
