/*
 * Holds the setup and teardown every ad test here shares. setUp starts a new LocalServer and
 * activity, hands the activity to the module's agent, and empties FileProvider's static cache.
 * tearDown waits until the module's worker thread has run everything queued, then closes the
 * server. showFullScreen and start open full-screen ads, events() reads the module's event log,
 * and Callbacks turns listener calls into strings that tests compare as lists.
 */
package com.tp.adx.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.core.content.FileProvider;

import com.daldatra.sdk_for_cocos.TradPlusAgent;
import com.tp.adx.open.AdError;
import com.tp.adx.open.TPInnerAdListener;
import com.tp.adx.sdk.common.InnerTaskManager;
import com.tp.adx.sdk.event.InnerSendEventMessage;
import com.tp.adx.sdk.ui.InnerActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * What the splash tests share: the local server, an activity whose app handed its context to the
 * module as the app does, and the listener's recorded calls.
 */
public abstract class SplashFixture {
    protected LocalServer server;
    protected Activity activity;
    /**
     * JUnit builds a new instance per test, so every test starts with an empty call list.
     */
    protected final Callbacks callbacks = new Callbacks();

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        // setupActivity takes the activity through its lifecycle to the resumed state before the
        // module receives it.
        activity = Robolectric.setupActivity(Activity.class);
        TradPlusAgent.onCreate(activity);
        // FileProvider keeps the folders it found at its first use; each test has new ones.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
    }

    @After
    public void tearDown() throws InterruptedException {
        // Tracking runs on the module's one worker thread: what this test queued answers first, so
        // that no late event lands in the next test's log.
        CountDownLatch idle = new CountDownLatch(1);
        // The latch opens once the worker reaches this task, after everything posted before it.
        // After at most 10 s the server closes anyway.
        InnerTaskManager.getInstance().getThreadHandler().post(idle::countDown);
        idle.await(10, TimeUnit.SECONDS);
        server.close();
    }

    /** Loads the full-screen ad with the recorded listener and shows it: the InnerActivity it started. */
    protected InnerActivity showFullScreen(InnerFullScreenMgr mgr) throws Exception {
        mgr.adListener = callbacks;
        mgr.loadAd();
        assertTrue(LocalServer.waitFor(mgr::isReady));
        return start(mgr);
    }

    /** Shows the full-screen ad: the InnerActivity it started. */
    protected InnerActivity start(InnerFullScreenMgr mgr) {
        mgr.show();
        // The InnerActivity is built from the intent recorded on the calling activity, since
        // Robolectric does not launch it.
        return Robolectric.buildActivity(InnerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /** The module's events so far, each without its request id and unit. */
    protected static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(InnerSendEventMessage.TAG)) {
            // Removes the request id and unit, so "show_end request_id=a unit=u status=14" becomes
            // "show_end status=14".
            events.add(item.msg.replaceAll(" request_id=\\S+ unit=\\S+", ""));
        }
        return events;
    }

    /** The listener's calls, in order: loaded, failed:code, impression, clicked, closed, videoStart, videoEnd, reward. */
    public static class Callbacks extends TPInnerAdListener {
        public final List<String> calls = new ArrayList<>();

        @Override
        public void onAdLoaded() {
            calls.add("loaded");
        }

        @Override
        public void onAdLoadFailed(AdError adError) {
            // Only the numeric code is kept, for example failed:1001.
            calls.add("failed:" + adError.getErrorCode());
        }

        @Override
        public void onAdImpression() {
            calls.add("impression");
        }

        @Override
        public void onAdClicked() {
            calls.add("clicked");
        }

        @Override
        public void onAdClosed() {
            calls.add("closed");
        }

        @Override
        public void onVideoStart() {
            calls.add("videoStart");
        }

        @Override
        public void onVideoEnd() {
            calls.add("videoEnd");
        }

        @Override
        public void onReward() {
            calls.add("reward");
        }
    }

}
