/*
 * Checks what a tap on a shown image splash does for each interact and click type: opening the
 * page in-app or in the browser, the download confirm view and service, deeplinks with their
 * fallback, mini-program opens and view intents. It also checks that the click URLs are filled
 * with the touch point. show() loads and shows the splash, then clears its first three requests so
 * every test starts from an empty queue. touch() dispatches a real down/up pair, so the touch
 * point reaches the click URL; jump() clicks without one. resetSettings undoes the two global
 * settings some tests change, because they live in singletons that outlive a test.
 */
package com.tp.adx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tp.ads.ApkDownloadManager;
import com.tp.ads.DownloadRecord;
import com.tp.adx.R;
import com.tp.adx.open.InnerSdk;
import com.tp.adx.open.TPAdOptions;
import com.tp.adx.sdk.common.GlobalInner;
import com.tp.adx.sdk.ui.InnerWebViewActivity;
import com.tp.common.network.service.ApkDownloadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InnerSplashMgrClickTest extends SplashFixture {
    @After
    public void resetSettings() {
        InnerSdk.setJumpWebViewOutSide(false);
        GlobalInner.getInstance().setWxAppId(null);
    }

    /** A shown image splash of the interact and click type, its load and impression requests taken. */
    private InnerSplashMgr show(int interactType, int clickType) throws Exception {
        InnerSplashMgr mgr = new InnerSplashMgr(activity, "unit-1", server.payload(1, interactType, clickType));
        mgr.adListener = callbacks;
        mgr.loadAd();
        activity.setContentView(mgr.getSplashView());
        assertTrue(LocalServer.waitFor(() -> callbacks.calls.contains("impression")));
        // The three requests are the win notice, the image fetch and the impression, the same
        // sequence InnerSplashMgrShowTest takes one by one.
        assertTrue(LocalServer.waitFor(() -> server.requests.size() == 3));
        server.requests.clear();
        return mgr;
    }

    private void jump(InnerSplashMgr mgr) {
        // performClick carries no MotionEvent, so clicks made this way fill __DOWN_X__ with 0, as
        // the deeplink test's /click?dx=0 shows.
        mgr.viewHolder.rootView.findViewById(R.id.tp_layout_action_jump).performClick();
    }

    /** A finger down at (x, downY) on the view, then up at (x, upY). */
    private static void touch(View view, int x, int downY, int upY) {
        // Both events share the same downTime; the up event comes 100 ms later at the given y,
        // with meta state 0.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, downY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, upY, 0));
    }

    @Test
    public void slideUpClicksWithItsTouchPointsAndOpensThePageInAppOrOutsideBySetting() throws Exception {
        // Click type 3 with the payload's slide_up_distance of 20: the touch moves up by 100 (from
        // 400 to 300), well past that distance.
        InnerSplashMgr mgr = show(2, 3);
        touch(mgr.viewHolder.rootView.findViewById(R.id.tp_layout_action_slide), 100, 400, 300);
        Intent page = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(InnerWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The in-app page activity is not launched by Robolectric; building it from the recorded
        // intent lets the test read what its WebView loaded.
        InnerWebViewActivity shown = Robolectric.buildActivity(InnerWebViewActivity.class, page).setup().get();
        assertEquals(server.url("/landing"), shadowOf(shown.webView).getLastLoadedUrl());
        // The splash closes after the click, so "closed" follows "clicked".
        assertEquals(List.of("loaded", "impression", "clicked", "closed"), callbacks.calls);
        // dx=100 is the x of the down event.
        assertEquals("/click?dx=100&id=req-1", server.take());
        assertEquals("/click2", server.take());

        // With the outside setting on, the same click starts a browsable ACTION_VIEW intent whose
        // data is the landing URL, instead of the in-app activity.
        InnerSdk.setJumpWebViewOutSide(true);
        mgr.viewHolder.rootView.performClick();
        Intent browser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(server.url("/landing"), browser.getDataString());
    }

    @Test
    public void apkClickStopsTheCountdownAndTheConfirmedDownloadEndsAtTheInstaller() throws Exception {
        // The body is in place before the download starts, so it finishes with 20000 bytes.
        server.bodies.put("/app.apk", new byte[20000]);
        InnerSplashMgr mgr = show(3, 1);
        jump(mgr);
        assertEquals(View.VISIBLE, mgr.viewHolder.apkView.getVisibility());
        // waitFor gives up after 500 steps of 10 ms, which is 5 s of looper clock. The payload's
        // 3-second countdown would have closed the splash by then, so the absence of "closed"
        // shows that opening the download view stopped the countdown.
        assertFalse(LocalServer.waitFor(() -> callbacks.calls.contains("closed")));
        // Another app's download put aside does not hold this one back.
        ApkDownloadManager.getInstance(activity).pendingRecords.put(server.url("/other.apk"), new DownloadRecord());

        // Confirming the download closes the splash, as the next assertion's "closed" shows.
        mgr.viewHolder.apkView.findViewById(R.id.tp_btn_download).performClick();
        assertEquals(List.of("loaded", "impression", "clicked", "closed"), callbacks.calls);
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(server.url("/app.apk"), service.getStringExtra(ApkDownloadService.EXTRA_URL));
        Robolectric.buildService(ApkDownloadService.class, service).create().startCommand(0, 1);
        // A one-slot array lets the lambda keep the intent it polled, since getNextStartedActivity
        // hands each intent out only once.
        Intent[] install = new Intent[1];
        assertTrue(LocalServer.waitFor(() -> (install[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content", install[0].getData().getScheme());
        // The installer gets a content URI whose stream holds exactly the 20000 bytes the server
        // sent.
        assertEquals(20000, activity.getContentResolver().openInputStream(install[0].getData()).readAllBytes().length);
        // Tracking and the file download run concurrently, so only membership is checked, not
        // order.
        List<String> requests = List.of(server.take(), server.take(), server.take(), server.take(), server.take());
        assertTrue(requests.containsAll(List.of("/app.apk", "/dl_start", "/dl_finish")));
    }

    @Test
    public void failedApkDownloadFreesItsPlaceAndInstallsNothing() throws Exception {
        ApkDownloadManager manager = ApkDownloadManager.getInstance(activity);
        List<String> states = new ArrayList<>();
        // Records each download state in the order the manager reports it.
        manager.stateListener = new ApkDownloadManager.DownloadStateListener() {
            public void onStart() {
                states.add("start");
            }

            public void onSuccess() {
                states.add("success");
            }

            public void onFail() {
                states.add("fail");
            }
        };
        DownloadRecord record = new DownloadRecord();
        record.url = server.url("/missing.apk");
        manager.startDownload(record);
        // The record is queued by startDownload and started by processQueue; only then is a
        // service intent expected.
        manager.processQueue();
        Robolectric.buildService(ApkDownloadService.class, shadowOf(activity.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        // /missing.apk has no body, so the server answers 404, and the test waits until the failed
        // record has left runningRecords.
        assertTrue(LocalServer.waitFor(() -> manager.runningRecords.isEmpty()));
        assertEquals(List.of("fail"), states);
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aTapOnTheJumpButtonSendsItsPointsInTheClickUrl() throws Exception {
        InnerSplashMgr mgr = show(2, 1);
        // Down and up at the same point (148, 295): a tap, not a slide, whose x lands in the click
        // URL.
        touch(mgr.viewHolder.rootView.findViewById(R.id.tp_layout_action_jump), 148, 295, 295);
        assertTrue(LocalServer.waitFor(() -> callbacks.calls.contains("clicked")));
        assertEquals("/click?dx=148&id=req-1", server.take());
    }

    @Test
    public void adLoadedForItsPayloadCountsItsImpressionAndTapWithItsPoints() throws Exception {
        InnerSplashMgr mgr = new InnerSplashMgr(activity, "unit-1", server.payload(1, 2, 1));
        TPAdOptions options = new TPAdOptions();
        // The test checks that turning on needPayload still lets the load reach impression and the
        // tap report its point.
        options.needPayload = true;
        mgr.setAdOption(options);
        mgr.adListener = callbacks;
        mgr.loadAd();
        activity.setContentView(mgr.getSplashView());
        assertTrue(LocalServer.waitFor(() -> callbacks.calls.contains("impression")));
        touch(mgr.viewHolder.rootView.findViewById(R.id.tp_layout_action_jump), 148, 295, 295);
        assertTrue(LocalServer.waitFor(() -> server.requests.contains("/click?dx=148&id=req-1")));
    }

    @Test
    public void deeplinkOpensTheAppOrFallsBackToTheLandingPage() throws Exception {
        InnerSplashMgr mgr = show(4, 1);
        jump(mgr);
        // The deeplink intent starts, and /dp_start and /dp_ok follow the two click URLs.
        assertEquals("demo://open", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        assertEquals(List.of("/click?dx=0&id=req-1", "/click2", "/dp_start", "/dp_ok"),
                List.of(server.take(), server.take(), server.take(), server.take()));

        shadowOf(activity.getApplication()).checkActivities(true);
        jump(mgr);
        assertEquals(server.url("/landing"), shadowOf(activity.getApplication()).getNextStartedActivity().getStringExtra("inner_adx_url"));
        assertEquals(List.of("/click?dx=0&id=req-1", "/click2", "/dp_start"), List.of(server.take(), server.take(), server.take()));
        assertNull(server.requests.poll());
    }

    @Test
    public void miniProgramAnswersFalseWithoutAnAppIdAndReportsItsOpenWithOne() throws Exception {
        InnerSplashMgr mgr = show(5, 1);
        jump(mgr);
        // Without an app id, the mini-program click is still reported as clicked and the splash
        // closes.
        assertEquals(List.of("loaded", "impression", "clicked", "closed"), callbacks.calls);
        GlobalInner.getInstance().setWxAppId("wx0123456789");
        jump(mgr);
        List<String> requests = List.of(server.take(), server.take(), server.take(), server.take(), server.take());
        // With an app id, /wx is sent exactly once among the five requests taken, and only
        // "clicked" is added, with no second "closed".
        assertEquals(1, requests.stream().filter("/wx"::equals).count());
        assertEquals(List.of("loaded", "impression", "clicked", "closed", "clicked"), callbacks.calls);
    }

    @Test
    public void viewClickStartsOnlyAnIntentThatSomeAppHandles() throws Exception {
        InnerSplashMgr mgr = show(6, 1);
        jump(mgr);
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "demo.app";
        handler.activityInfo.name = "demo.app.Open";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("demo://open")), handler);
        jump(mgr);
        assertEquals("demo://open", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        // Both clicks report "clicked" and "closed", including the one that started nothing.
        assertEquals(List.of("loaded", "impression", "clicked", "closed", "clicked", "closed"), callbacks.calls);
    }
}
