/*
 * Immutable snapshot built once per show, so later changes to the manager's settings do not reach
 * an ad already on screen. Every field is final and set by the single constructor.
 */
package com.tp.adx.sdk.bean;

import com.tp.adx.open.TPInnerAdListener;
import com.tp.adx.sdk.event.InnerSendEventMessage;

/**
 * What InnerFullScreenMgr hands to InnerActivity for one shown ad, under its unit id.
 */
public class TPFullScreenInfo {
    private final String adUnitId;
    private final TPPayloadInfo tpPayloadInfo;
    private final TPPayloadInfo.SeatBid.BidCn bidInfo;
    /**
     * A new sender is made for each show, so each shown ad has its own.
     */
    private final InnerSendEventMessage innerSendEventMessage;
    /**
     * The manager's listener; once loadAd has run it is at least the no-op default.
     */
    private final TPInnerAdListener tpInnerAdListener;
    /**
     * Already resolved by show: true when no options were set.
     */
    private final boolean mute;
    private final int rewardType;
    private final int skipTime;
    private final boolean canSecondCardFullClick;

    /**
     * Positional arguments: mute, rewardType, skipTime and canSecondCardFullClick sit side by
     * side, so their order must match the call in show.
     */
    public TPFullScreenInfo(String adUnitId, TPPayloadInfo tpPayloadInfo, TPPayloadInfo.SeatBid.BidCn bidInfo,
                            InnerSendEventMessage innerSendEventMessage, TPInnerAdListener tpInnerAdListener, boolean mute,
                            int rewardType, int skipTime, boolean canSecondCardFullClick) {
        this.adUnitId = adUnitId;
        this.tpPayloadInfo = tpPayloadInfo;
        this.bidInfo = bidInfo;
        this.innerSendEventMessage = innerSendEventMessage;
        this.tpInnerAdListener = tpInnerAdListener;
        this.mute = mute;
        this.rewardType = rewardType;
        this.skipTime = skipTime;
        this.canSecondCardFullClick = canSecondCardFullClick;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public TPPayloadInfo getTpPayloadInfo() {
        return tpPayloadInfo;
    }

    public TPPayloadInfo.SeatBid.BidCn getBidInfo() {
        return bidInfo;
    }

    public InnerSendEventMessage getInnerSendEventMessage() {
        return innerSendEventMessage;
    }

    public TPInnerAdListener getTpInnerAdListener() {
        return tpInnerAdListener;
    }

    public boolean isMute() {
        return mute;
    }

    /** 1: a rewarded ad, 0: an interstitial. */
    public int getRewardType() {
        return rewardType;
    }

    /** Seconds of an interstitial before it can be skipped. */
    public int getSkipTime() {
        return skipTime;
    }

    /** Whether the whole second end card is a click area. */
    public boolean isCanSecondCardFullClick() {
        return canSecondCardFullClick;
    }
}
