/*
 * Base of the ad managers: the unit id and payload are fixed at construction, while listener,
 * options and tracked bid stay mutable. loadAd checks the unit id, parses the payload, takes the
 * first seat bid, downloads a video's media when needed and then runs the success path. On that
 * path subclasses receive the result through the loaded hook before the listener hears onAdLoaded.
 * Each synchronous failure reports once and returns.
 */
package com.tp.adx.sdk;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.tp.ads.AdEventReporter;
import com.tp.ads.AdNetworkLoader;
import com.tp.ads.ErrorReporter;
import com.tp.ads.MediaSourceLoader;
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
    /**
     * Public and set by the caller; loadAd fills in an empty listener when it is null.
     */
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

    /**
     * The load of the full-screen and native managers (the splash manager has its own): the unit id
     * (1000 when empty), the payload (1005 when it is no payload JSON, 1001 when it is empty or has
     * no bid with an ad), then a video ad's video into the disk cache (1006 when that fails);
     * loaded() gets the bid before onAdLoaded.
     */
    public void loadAd() {
        // Later steps call adListener without a null check, so a missing one is replaced by the
        // no-op base class.
        if (adListener == null) {
            adListener = new TPInnerAdListener();
        }
        if (adUnitId == null || adUnitId.isEmpty()) {
            ErrorReporter.reportLoadFailed(1000, "adUnitId is null", adListener);
            return;
        }
        final TPPayloadInfo payload;
        try {
            // Malformed JSON raises an unchecked Gson exception; null input parses to null and
            // falls through to 1001 below.
            payload = new Gson().fromJson(payloadStr, TPPayloadInfo.class);
        } catch (RuntimeException e) {
            ErrorReporter.reportLoadFailed(1005, "payload parse error", adListener);
            return;
        }
        List<TPPayloadInfo.SeatBid> seatBid = payload == null ? null : payload.getSeatBid();
        // Only the first seat bid is used; any further ones are ignored.
        final TPPayloadInfo.SeatBid.BidCn bidCn = seatBid == null || seatBid.isEmpty() ? null : seatBid.get(0).getBidcn();
        if (bidCn == null || bidCn.getAd() == null) {
            ErrorReporter.reportLoadFailed(1001, "payload is null", adListener);
            return;
        }
        MediaSourceLoader.LoadCallback callback = new MediaSourceLoader.LoadCallback() {
            @Override
            public void onSuccess() {
                // Order matters: the bid is stored and the subclass has its state before the
                // listener hears onAdLoaded, so isReady called inside onAdLoaded already answers
                // true.
                setBidCn(bidCn);
                loaded(payload, bidCn);
                AdEventReporter.reportAdLoaded(bidCn);
                adListener.onAdLoaded();
            }

            @Override
            public void onFailure() {
                ErrorReporter.reportLoadFailed(1006, "ad media source download fail", adListener);
            }
        };
        // Only video ads wait for a download; other types succeed synchronously, so onAdLoaded
        // fires before loadAd returns.
        if (bidCn.getAd().getAdtype() == 2) {
            AdNetworkLoader.getInstance().loadDownload(bidCn, callback);
        } else {
            callback.onSuccess();
        }
    }

    /** Keeps the payload and bid that loadAd loaded. */
    public void loaded(TPPayloadInfo payload, TPPayloadInfo.SeatBid.BidCn bidCn) {
    }

    public abstract void registerView(ViewGroup template, List<View> views, TPPayloadInfo.SeatBid.BidCn bidCn);

    public abstract TPPayloadInfo.SeatBid.BidCn getNativeAd();
}
