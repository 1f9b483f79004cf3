/*
 * Looks up the bid's video tracking URLs for one progress percent and sends them through
 * AdEventReporter without macros.
 */
package com.tp.ads;

import com.tp.adx.sdk.bean.TPPayloadInfo;

/**
 * Video progress tracking. The method is static, so that both EventTracker.reportVideoProgress and
 * EventTracker.instance.reportVideoProgress reach it.
 */
public class EventTracker {
    public static EventTracker instance;

    /** Sends the video's tracking URLs for a percent played: 0, 25, 50, 75 or 100. */
    public static void reportVideoProgress(int progress, TPPayloadInfo.SeatBid.BidCn bidCn) {
        TPPayloadInfo.SeatBid.BidCn.Ad ad = bidCn.getAd();
        if (ad != null && ad.getVideo() != null && ad.getVideo().getProgress_urls() != null) {
            // The percent is used as a string key, so 25 becomes "25"; a key with no list gives
            // null, which send treats as empty.
            AdEventReporter.send(ad.getVideo().getProgress_urls().get(String.valueOf(progress)), null);
        }
    }
}
