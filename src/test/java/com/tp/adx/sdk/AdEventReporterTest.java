/*
 * Checks two reporting paths against a local HTTP server that serves a generated bid payload.
 * Video progress tracking must fire only for the bid handed over through setBidCn. Third-party
 * click reporting must log status 1 when every click URL answers, and status 2 once one of them
 * stops answering.
 */
package com.tp.adx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.tp.ads.AdEventReporter;
import com.tp.adx.sdk.bean.TPPayloadInfo;
import com.tp.adx.sdk.event.InnerSendEventMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdEventReporterTest {
    private LocalServer server;
    private TPPayloadInfo payload;
    private TPPayloadInfo.SeatBid.BidCn bidCn;
    private HashMap macros;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        // Each test gets a fresh server and parses its payload with Gson. The first seat bid's
        // bidCn and the macro map built from the whole payload feed the reporter calls below.
        payload = new Gson().fromJson(server.payload(2, 3, 1), TPPayloadInfo.class);
        bidCn = payload.getSeatBid().get(0).getBidcn();
        macros = AdEventReporter.buildMacroParams(payload);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void videoProgressIsTrackedOnlyForTheBidSetForTracking() throws Exception {
        InnerSplashMgr mgr = new InnerSplashMgr(Robolectric.setupActivity(Activity.class), "unit-1", server.payload(2, 3, 1));
        mgr.bidCn = bidCn;
        mgr.playerListener.onVideoPlayProgress(50);
        // Assigning the field directly must not enable tracking, so no request may arrive within
        // 500 ms.
        assertNull(server.requests.poll(500, TimeUnit.MILLISECONDS));
        mgr.setBidCn(bidCn);
        mgr.playerListener.onVideoPlayStart();
        mgr.playerListener.onVideoPlayProgress(50);
        // After setBidCn and a play start, the start mark and the 50 progress mark arrive in that
        // order, as /v0 and /v50.
        assertEquals("/v0", server.take());
        assertEquals("/v50", server.take());
    }

    private static List<String> events() {
        // Reporter events are read back from the Robolectric log under the InnerSendEventMessage
        // tag, one message per event.
        return ShadowLog.getLogsForTag(InnerSendEventMessage.TAG).stream().map(item -> item.msg).toList();
    }

    @Test
    public void thirdClickEventTellsWhetherEveryClickUrlAnswered() throws Exception {
        InnerSendEventMessage events = new InnerSendEventMessage(null, "unit-1", payload);
        AdEventReporter.reportClick(bidCn, events, macros);
        assertTrue(LocalServer.waitFor(() -> events().size() == 1));
        // Reporting is asynchronous, so each click waits for its log line. Dropping the /click2
        // body makes that URL fail for the second click only.
        server.bodies.remove("/click2");
        AdEventReporter.reportClick(bidCn, events, macros);
        assertTrue(LocalServer.waitFor(() -> events().size() == 2));
        assertEquals(List.of("third_click request_id=req-1 unit=unit-1 code=6250 status=1",
                "third_click request_id=req-1 unit=unit-1 code=6250 status=2"), events());
    }
}
