/*
 * Drives clicks on a shown full-screen image ad for each interact type and checks what opens and
 * what gets reported. Each test builds the ad through show, which also drains the setup requests.
 * It then clicks views and reads the started activities, server request paths, logged events and
 * listener callbacks. Per the tests, interact type 2 opens a landing page, 3 asks through a
 * download dialog, 4 tries a deeplink, 5 a mini program and 6 a view intent; click type 3 adds the
 * slide-up gesture.
 */
package com.tp.adx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tp.adx.R;
import com.tp.adx.sdk.common.GlobalInner;
import com.tp.adx.sdk.ui.InnerActivity;
import com.tp.common.network.service.ApkDownloadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InnerActivityClickTest extends SplashFixture {
    @After
    public void resetSettings() {
        // The app id lives on the GlobalInner singleton, so it is cleared after each test to keep
        // one test's setting from reaching the next.
        GlobalInner.getInstance().setWxAppId(null);
    }

    /** A shown image ad of the interact and click type, its load, image and impression requests taken. */
    private InnerActivity show(int interactType, int clickType) throws Exception {
        // The replace inserts a render_style with template_render_type 3 as the first member of
        // every ext object in the payload text.
        String payload = server.payload(1, interactType, clickType).replace("\"ext\":{", "\"ext\":{\"render_style\":{\"template_render_type\":3},");
        InnerActivity ad = showFullScreen(new InnerFullScreenMgr(activity, "unit-1", payload, 0));
        // Setup sends four requests. Clearing them leaves the queue holding only what the clicks
        // cause, so take reads click traffic from its first call.
        assertTrue(LocalServer.waitFor(() -> server.requests.size() == 4));
        server.requests.clear();
        return ad;
    }

    private ShadowApplication app() {
        return shadowOf(activity.getApplication());
    }

    private List<String> take(int count) throws InterruptedException {
        String[] requests = new String[count];
        for (int i = 0; i < count; i++) {
            // server.take blocks for each request, so the list keeps arrival order and the call
            // returns only after count requests have come.
            requests[i] = server.take();
        }
        return List.of(requests);
    }

    @Test
    public void pageClickOpensTheLandingPageWithItsEventsAndReportsAndOtherTapsAreNoClicks() throws Exception {
        InnerActivity ad = show(2, 2);
        ad.findViewById(R.id.tp_tv_ad).performClick();
        ad.endCardView.performClick();
        ad.actionView.ctaView.performClick();
        // Only the call-to-action counts as a click: the ad label and end card taps are logged as
        // unclickable. The landing page URL reaches the started activity as the inner_adx_url
        // extra.
        assertEquals(server.url("/landing"), app().getNextStartedActivity().getStringExtra("inner_adx_url"));
        // performClick carries no touch, so the dx macro is -999 here, unlike the slide test where
        // it carries the recorded down x of 100.
        assertEquals(List.of("/click?dx=-999&id=req-1", "/click2"), take(2));
        assertTrue(LocalServer.waitFor(() -> events().size() == 6));
        assertEquals(List.of("show_start", "unclickable x=0.0 y=0.0 scene=endcard01 part=chose",
                "unclickable x=0.0 y=0.0 scene=endcard01 part=background", "click_start x=0.0 y=0.0 scene=endcard01 source=button",
                "click_end status=1 x=0.0 y=0.0 scene=endcard01 source=button", "third_click code=6250 status=1"), events());
        assertEquals(List.of("loaded", "impression", "clicked"), callbacks.calls);
    }

    @Test
    public void appClickAsksInADialogWhosePageLinkOpensAndWhoseDownloadIsReported() throws Exception {
        server.bodies.put("/app.apk", new byte[20000]);
        InnerActivity ad = show(3, 2);
        ad.actionView.ctaView.performClick();
        assertTrue(ad.dialog.isShowing());
        ad.dialog.confirmView.findViewById(R.id.tp_tv_privacy).performClick();
        assertEquals(server.url("/privacy"), app().getNextStartedActivity().getStringExtra("inner_adx_url"));
        ad.dialog.confirmView.findViewById(R.id.tp_btn_download).performClick();
        assertFalse(ad.dialog.isShowing());
        // Robolectric records a started service without running it, so the test builds
        // ApkDownloadService from that intent and runs one start command itself. That fetches the
        // 20000-byte /app.apk.
        Robolectric.buildService(ApkDownloadService.class, app().getNextStartedService()).create().startCommand(0, 1);
        assertTrue(LocalServer.waitFor(() -> app().getNextStartedActivity() != null));
        // The download and its start and finish reports may arrive in any order among the five
        // requests, hence containsAll.
        assertTrue(take(5).containsAll(List.of("/app.apk", "/dl_start", "/dl_finish")));
    }

    @Test
    public void deeplinkOpensTheAppOrFallsBackToTheLandingPage() throws Exception {
        InnerActivity ad = show(4, 2);
        ad.actionView.ctaView.performClick();
        assertEquals("demo://open", app().getNextStartedActivity().getDataString());
        assertTrue(take(4).containsAll(List.of("/dp_start", "/dp_ok")));
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves. The second deeplink therefore fails, only its start is reported, and
        // the ad falls back to the landing page.
        app().checkActivities(true);
        ad.actionView.ctaView.performClick();
        assertEquals(server.url("/landing"), app().getNextStartedActivity().getStringExtra("inner_adx_url"));
        assertTrue(take(3).contains("/dp_start"));
        assertNull(server.requests.poll());
    }

    @Test
    public void miniProgramReportsItsOpenWithAnAppIdAndOpensTheLandingPageWithoutOne() throws Exception {
        InnerActivity ad = show(5, 2);
        ad.actionView.ctaView.performClick();
        assertEquals(server.url("/landing"), app().getNextStartedActivity().getStringExtra("inner_adx_url"));
        GlobalInner.getInstance().setWxAppId("wx0123456789");
        ad.actionView.ctaView.performClick();
        List<String> requests = take(5);
        // With an app id set, the mini program open must be reported exactly once among the five
        // requests.
        assertEquals(1, requests.stream().filter("/wx"::equals).count());
    }

    @Test
    public void viewClickStartsOnlyAnIntentThatSomeAppHandles() throws Exception {
        InnerActivity ad = show(6, 2);
        ad.actionView.ctaView.performClick();
        assertNull(app().getNextStartedActivity());
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "demo.app";
        handler.activityInfo.name = "demo.app.Open";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("demo://open")), handler);
        ad.actionView.ctaView.performClick();
        assertEquals("demo://open", app().getNextStartedActivity().getDataString());
    }

    @Test
    public void slideUpFlingRecordsItsDownAndUpPointsForTheClick() throws Exception {
        InnerActivity ad = show(2, 3);
        View slide = ad.actionView.slideUpView;
        assertEquals(View.VISIBLE, slide.getVisibility());
        long now = SystemClock.uptimeMillis();
        // Down at y 400 and up at y 200 make an upward fling of 200 pixels. The ad keeps both end
        // points as its down and up coordinates.
        slide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 100, 200, 0));
        assertEquals(List.of(100, 400, 100, 200), List.of(ad.downX, ad.downY, ad.upX, ad.upY));
        assertEquals(List.of("/click?dx=100&id=req-1", "/click2"), take(2));
        assertTrue(events().contains("click_start x=0.0 y=0.0 scene=endcard01 source=shake"));
    }
}
