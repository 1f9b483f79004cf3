/*
 * Drives the native ad manager end to end against payloads from LocalServer. show() loads an ad,
 * registers a one-button template, puts it on screen and waits for the impression and the win
 * notice. Each test then clicks and checks three things: the activities or services started, the
 * tracking requests taken in order from the server, and the listener's recorded calls. The load
 * helper checks that each bad unit id or payload fails with exactly one listener call and leaves
 * the manager not ready.
 */
package com.tp.adx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tp.adx.R;
import com.tp.common.network.service.ApkDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InnerNativeMgrTest extends SplashFixture {
    private Button button;

    /** A loaded native ad of the interact type, registered in a template with one button and on screen. */
    private InnerNativeMgr show(int interactType) throws Exception {
        // Ad type 1 carries no video block, so loading needs no media download and isReady can be
        // asserted right after loadAd returns.
        InnerNativeMgr mgr = new InnerNativeMgr(activity, "unit-1", server.payload(1, interactType, 1));
        mgr.adListener = callbacks;
        mgr.loadAd();
        assertTrue(mgr.isReady());
        LinearLayout template = new LinearLayout(activity);
        button = new Button(activity);
        template.addView(button);
        // Only the button is passed as clickable, so the tests click through it rather than
        // through the template.
        mgr.registerView(template, List.of(button), mgr.getNativeAd());
        activity.setContentView(template);
        assertTrue(LocalServer.waitFor(() -> callbacks.calls.contains("impression")));
        // The win notice must be the first request the server saw. The impression is awaited
        // before it is taken because the main looper has to run for the view to be laid out.
        assertEquals("/win", server.take());
        return mgr;
    }

    @Test
    public void impressionOnTheFirstLayoutOnlyAndAClickOpensThePage() throws Exception {
        InnerNativeMgr mgr = show(2);
        // The __WIDTH__ and __HEIGHT__ macros of the impression URL are filled with the
        // container's laid-out size; a 320x50 container, for instance, gives /imp?w=320&h=50.
        assertEquals("/imp?w=" + mgr.adContainer.getWidth() + "&h=" + mgr.adContainer.getHeight(), server.take());
        // A second layout pass must not report again: the next request taken below has to be the
        // click, so an extra /imp would break that assertion.
        mgr.adContainer.requestLayout();
        assertTrue(LocalServer.waitFor(() -> !mgr.adContainer.isLayoutRequested()));
        button.performClick();
        // The landing page opens in an in-app activity, which receives its URL in the
        // inner_adx_url extra.
        assertEquals(server.url("/landing"), shadowOf(activity.getApplication()).getNextStartedActivity().getStringExtra("inner_adx_url"));
        // performClick has no touch point, so __DOWN_X__ becomes -999, and __REQUEST_ID__ takes
        // the payload's id "req-1". Both click URLs are sent, in payload order.
        assertEquals(List.of("/click?dx=-999&id=req-1", "/click2"), List.of(server.take(), server.take()));
        assertEquals(List.of("loaded", "impression", "clicked"), callbacks.calls);
    }

    @Test
    public void appClickAsksInADialogThatClosesOpensItsPagesOrDownloadsAndReportsFailureAndSuccess() throws Exception {
        // With interact type 3, a click opens a confirm dialog instead of the page.
        InnerNativeMgr mgr = show(3);
        button.performClick();
        assertTrue(mgr.dialog.isShowing());
        mgr.dialog.confirmView.findViewById(R.id.tp_tv_close).performClick();
        assertFalse(mgr.dialog.isShowing());
        button.performClick();
        mgr.dialog.confirmView.findViewById(R.id.tp_tv_privacy).performClick();
        assertEquals(server.url("/privacy"), shadowOf(activity.getApplication()).getNextStartedActivity().getStringExtra("inner_adx_url"));
        mgr.dialog.confirmView.findViewById(R.id.tp_btn_download).performClick();
        assertFalse(mgr.dialog.isShowing());
        // Robolectric only records the started service, so the test builds and starts it by hand
        // from the recorded intent.
        Intent download = shadowOf(activity.getApplication()).getNextStartedService();
        Robolectric.buildService(ApkDownloadService.class, download).create().startCommand(0, 1);
        // /app.apk has no body yet, so the server answers 404 and the download reports through
        // /dl_fail.
        assertTrue(LocalServer.waitFor(() -> server.requests.contains("/dl_fail")));

        // A 20000-byte body lets the second download finish; the same recorded intent is reused
        // for it.
        server.bodies.put("/app.apk", new byte[20000]);
        button.performClick();
        mgr.dialog.confirmView.findViewById(R.id.tp_btn_download).performClick();
        Robolectric.buildService(ApkDownloadService.class, download).create().startCommand(0, 1);
        assertTrue(LocalServer.waitFor(() -> server.requests.contains("/dl_finish")));
        assertFalse(server.requests.contains("/dl_start"));
    }

    private List<String> load(String unitId, String payload) throws Exception {
        // A fresh Callbacks per load keeps each returned list to that one load's outcome. Waiting
        // for its first call covers failures that arrive later.
        Callbacks loads = new Callbacks();
        InnerNativeMgr mgr = new InnerNativeMgr(activity, unitId, payload);
        mgr.adListener = loads;
        mgr.loadAd();
        assertTrue(LocalServer.waitFor(() -> !loads.calls.isEmpty()));
        assertFalse(mgr.isReady());
        return loads.calls;
    }

    @Test
    public void loadFailuresCarryTheirCodes() throws Exception {
        // An empty unit id fails with 1000 even when the payload is good. An empty payload and an
        // empty bidcn both give 1001, truncated JSON gives 1005, and a video payload whose
        // /video.mp4 answers 404 gives 1006.
        assertEquals(List.of("failed:1000"), load("", server.payload(1, 2, 1)));
        assertEquals(List.of("failed:1001"), load("unit-1", ""));
        assertEquals(List.of("failed:1001"), load("unit-1", "{\"id\":\"r\",\"seatbid\":[{\"bidcn\":{}}]}"));
        assertEquals(List.of("failed:1005"), load("unit-1", "{\"seatbid\":["));
        assertEquals(List.of("failed:1006"), load("unit-1", server.payload(2, 2, 1)));
    }
}
