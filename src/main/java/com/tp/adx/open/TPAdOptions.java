/*
 * Mutable holder of three public flags with matching getters: mute starts true, the others false,
 * and InnerFullScreenMgr.show treats missing options as muted.
 */
package com.tp.adx.open;

/**
 * Load options that the mediation layer hands to a manager through setAdOption.
 */
public class TPAdOptions {
    public boolean mute = true;
    /** Ready as soon as a bid exists, without checking the ad. */
    public boolean needPayload;
    public boolean landscape;

    public boolean isMute() {
        return mute;
    }

    public boolean isNeedPayload() {
        return needPayload;
    }

    public boolean isLandscape() {
        return landscape;
    }
}
