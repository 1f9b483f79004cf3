/*
 * Loading is the base class's; loaded keeps the payload and bid, which is what isReady checks.
 * show snapshots the manager's settings into a TPFullScreenInfo and parks it in a static map keyed
 * by unit id. It then starts InnerActivity with only that id as an extra, so the activity has to
 * look the ad up in the same map.
 */
package com.tp.adx.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.tp.adx.sdk.bean.TPFullScreenInfo;
import com.tp.adx.sdk.bean.TPPayloadInfo;
import com.tp.adx.sdk.event.InnerSendEventMessage;
import com.tp.adx.sdk.ui.InnerActivity;

import java.util.HashMap;
import java.util.List;

/**
 * Full-screen ad manager (rewarded video or interstitial). The mediation layer constructs it, sets
 * its options, calls loadAd and isReady, then show, which hands the ad to InnerActivity through
 * the messenger under the unit id and starts the activity.
 */
public class InnerFullScreenMgr extends InnerBaseMgr {
    public final Context context;
    /** 1: rewarded, the reward comes once the video was watched; 0: interstitial. */
    public final int rewardType;
    /** Seconds of an interstitial before it can be skipped. */
    public int skipTime = 5;
    /** Whether the whole second end card is a click area. */
    public boolean canSecondCardFullClick;
    public TPPayloadInfo payload;
    public TPPayloadInfo.SeatBid.BidCn bidCn;

    public InnerFullScreenMgr(Context context, String adUnitId, String payload, int rewardType) {
        super(adUnitId, payload);
        this.context = context;
        this.rewardType = rewardType;
    }

    @Override
    public void loaded(TPPayloadInfo payload, TPPayloadInfo.SeatBid.BidCn bidCn) {
        this.payload = payload;
        this.bidCn = bidCn;
    }

    public boolean isReady() {
        // bidCn is set only by loaded on the load's success path, so this becomes true only after
        // a successful load.
        return bidCn != null;
    }

    public void show() {
        boolean mute = adOption == null || adOption.isMute();
        // A fresh InnerSendEventMessage is built for each show; register replaces any entry
        // already stored under this unit id.
        InnerFullscreenAdMessager.getInstance().register(adUnitId, new TPFullScreenInfo(adUnitId, payload, bidCn,
                new InnerSendEventMessage(context, adUnitId, payload), adListener, mute, rewardType, skipTime,
                canSecondCardFullClick));
        // The activity receives only the unit id and must read everything else from
        // InnerFullscreenAdMessager.
        Intent intent = new Intent(context, InnerActivity.class).putExtra("adUnitId", adUnitId);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** InnerActivity lays the ad out itself: there is no host view to register. */
    @Override
    public void registerView(ViewGroup template, List<View> views, TPPayloadInfo.SeatBid.BidCn bidCn) {
    }

    @Override
    public TPPayloadInfo.SeatBid.BidCn getNativeAd() {
        return bidCn;
    }

    /** The ads handed to InnerActivity, by unit id, until the activity is destroyed. */
    public static class InnerFullscreenAdMessager {
        private static final InnerFullscreenAdMessager instance = new InnerFullscreenAdMessager();
        /**
         * One entry per unit id in a plain HashMap; an entry stays until unRegister removes it.
         */
        private final HashMap<String, TPFullScreenInfo> infos = new HashMap<>();

        public static InnerFullscreenAdMessager getInstance() {
            return instance;
        }

        public void register(String adUnitId, TPFullScreenInfo info) {
            infos.put(adUnitId, info);
        }

        public TPFullScreenInfo getInfo(String adUnitId) {
            return infos.get(adUnitId);
        }

        public void unRegister(String adUnitId) {
            infos.remove(adUnitId);
        }
    }
}
