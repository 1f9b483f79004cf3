package com.tp.adx.sdk;

import android.view.View;
import android.view.ViewGroup;

import com.tp.adx.open.TPAdOptions;
import com.tp.adx.open.TPInnerAdListener;
import com.tp.adx.sdk.bean.TPPayloadInfo;

import java.util.List;

/**
 * What every ad manager of the module holds: the unit id and payload string it is made with, the
 * caller's listener and options, and the bid whose video progress is tracked.
 */
public abstract class InnerBaseMgr {
    public final String adUnitId;
    public final String payloadStr;
    public TPInnerAdListener adListener;
    public TPAdOptions adOption;
    /** The bid whose video progress is reported; set through setBidCn. */
    public TPPayloadInfo.SeatBid.BidCn trackInfo;

    public InnerBaseMgr(String adUnitId, String payloadStr) {
        this.adUnitId = adUnitId;
        this.payloadStr = payloadStr;
    }

    public void setAdOption(TPAdOptions adOption) {
        this.adOption = adOption;
    }

    public void setBidCn(TPPayloadInfo.SeatBid.BidCn bidCn) {
        this.trackInfo = bidCn;
    }

    public abstract void loadAd();

    public abstract void registerView(ViewGroup template, List<View> views, TPPayloadInfo.SeatBid.BidCn bidCn);

    public abstract TPPayloadInfo.SeatBid.BidCn getNativeAd();
}
