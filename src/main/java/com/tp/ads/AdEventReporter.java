/*
 * Turns a bid's tracking URL lists into one worker task per URL: empty entries are dropped, each
 * task gets its own snapshot of the ad's macro map, and the tasks are posted to InnerTaskManager's
 * thread handler. Most events go through send. Clicks share one ReportCounter, so a single
 * third-click result follows the last answer. buildMacroParams makes the default map and buildUrl
 * does the substitution.
 */
package com.tp.ads;

import android.text.TextUtils;

import com.tp.adx.sdk.bean.TPPayloadInfo;
import com.tp.adx.sdk.common.InnerTaskManager;
import com.tp.adx.sdk.event.InnerSendEventMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the bid's tracking URLs for each ad event on the module's worker, each URL with its macros
 * (such as __TS__ or __DOWN_X__) replaced by the values in the ad's macro map.
 */
public final class AdEventReporter {

    /**
     * Counts the answers to one report's URLs; once all have answered, the sender tells whether all
     * succeeded.
     */
    public static final class ReportCounter {
        public interface ThirdClickSender {
            void send(boolean success, InnerSendEventMessage message);
        }

        /**
         * Number of URLs posted for the click; no result is sent until this many have answered.
         */
        public final int expected;
        public final InnerSendEventMessage message;
        public final ThirdClickSender sender;
        /**
         * Succeeded answers and all answers so far; report compares them with expected.
         */
        public int successCount;
        public int totalCount;

        public ReportCounter(int expected, InnerSendEventMessage message, ThirdClickSender sender) {
            this.expected = expected;
            this.message = message;
            this.sender = sender;
        }

        /** Called under the counter's lock after each answer. */
        public void report() {
            // Example: expected 3 and answers ok, ok, failed give totalCount 3 and successCount 2,
            // so send(false) runs. With a null message nothing is sent.
            if (totalCount == expected && message != null) {
                sender.send(successCount == totalCount, message);
            }
        }
    }

    private static final String[] POINT_MACROS = {"__DOWN_X__", "__DOWN_Y__", "__UP_X__", "__UP_Y__",
            "__CLIENT_DOWN_X__", "__CLIENT_DOWN_Y__", "__CLIENT_UP_X__", "__CLIENT_UP_Y__"};

    /** The ad's macro map: its request id, the time, and -999 for the touch points not yet known. */
    public static HashMap buildMacroParams(TPPayloadInfo payload) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("__REQUEST_ID__", payload.getId());
        for (String macro : POINT_MACROS) {
            params.put(macro, -999L);
        }
        // Both time macros come from one clock reading: now = 1234567 ms gives __TIMESTAMP__ 1234
        // (seconds, truncated) and __TS__ 1234567.
        long now = System.currentTimeMillis();
        params.put("__TIMESTAMP__", now / 1000L);
        params.put("__TS__", now);
        return params;
    }

    public static String buildUrl(String url, Map<String, ?> params) {
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Replacement is literal, not regex, and hits every occurrence. For example,
                // "a?t=__TS__&r=__REQUEST_ID__" with __TS__ 1500 and __REQUEST_ID__ "r1" becomes
                // "a?t=1500&r=r1". A null value becomes the text "null".
                url = url.replace(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return url;
    }

    /** A snapshot, so that later changes to the ad's map don't reach URLs already queued. */
    private static HashMap<String, String> copy(Map macros) {
        // A null map yields an empty snapshot rather than null.
        return macros == null ? new HashMap<String, String>() : new HashMap<String, String>(macros);
    }

    /** The URLs that are there, none for a missing list. */
    private static List<String> nonEmpty(List<String> urls) {
        List<String> result = new ArrayList<>();
        if (urls != null) {
            for (String url : urls) {
                // Drops null and empty strings, so every posted task has a URL to send.
                if (!TextUtils.isEmpty(url)) {
                    result.add(url);
                }
            }
        }
        return result;
    }

    private static void post(Runnable task) {
        // Each URL becomes its own task on InnerTaskManager's thread handler.
        InnerTaskManager.getInstance().getThreadHandler().post(task);
    }

    static void send(List<String> urls, Map macros) {
        // Package-private so that EventTracker can reuse it; each URL gets its own copy of the
        // macros.
        for (String url : nonEmpty(urls)) {
            post(new PlainTrackingTask(url, copy(macros)));
        }
    }

    /** The win notice, once the ad is ready. */
    public static void reportAdLoaded(TPPayloadInfo.SeatBid.BidCn bidCn) {
        // A null or empty nurl is filtered out, so nothing is sent; no macro map is passed.
        send(Collections.singletonList(bidCn.getNurl()), null);
    }

    public static void reportShow(TPPayloadInfo.SeatBid.BidCn bidCn, InnerSendEventMessage message, Map macros) {
        // Each impression URL gets its own TrackingTask and its own macro copy.
        for (String url : nonEmpty(bidCn.getImp_urls())) {
            post(new TrackingTask(url, copy(macros)));
        }
    }

    /** The click URLs; when all have answered, the third-click event tells whether all succeeded. */
    public static void reportClick(TPPayloadInfo.SeatBid.BidCn bidCn, InnerSendEventMessage message, Map macros) {
        List<String> urls = nonEmpty(bidCn.getClick_urls());
        // expected is the count after filtering, and all tasks share this one counter, so the
        // result follows the last answer. With no URLs, no task is posted and the sender is never
        // called.
        ReportCounter counter = new ReportCounter(urls.size(), message, new ThirdClickStartCallback());
        for (String url : urls) {
            post(new CountingTrackingTask(url, copy(macros), counter));
        }
    }

    public static void reportDeeplinkStart(TPPayloadInfo.SeatBid.BidCn bidCn, Map macros) {
        send(bidCn.getDp_start_urls(), macros);
    }

    public static void reportDeeplinkSuccess(TPPayloadInfo.SeatBid.BidCn bidCn, Map macros) {
        send(bidCn.getDp_success_urls(), macros);
    }

    public static void reportMiniProgramOpen(TPPayloadInfo.SeatBid.BidCn bidCn, Map macros) {
        send(bidCn.getWx_open_urls(), macros);
    }

    public static void reportDownloadStart(TPPayloadInfo.SeatBid.BidCn bidCn, Map macros) {
        send(bidCn.getDl_start_urls(), macros);
    }

    public static void reportDownloadFinish(TPPayloadInfo.SeatBid.BidCn bidCn, Map macros) {
        send(bidCn.getDl_finish_urls(), macros);
    }

    public static void reportDownloadFail(TPPayloadInfo.SeatBid.BidCn bidCn, Map macros) {
        send(bidCn.getDl_fail_urls(), macros);
    }
}
