/*
 * Plays the mediation layer's part for InnerSplashMgr with a video splash served by a LocalServer
 * that try-with-resources closes at the end. A listener flags the load. The splash view is put on
 * screen until the video plays and a request arrives, then a real down and up touch pair on the
 * jump button starts a page activity, and the test waits for the second request before onDestroy.
 * print is also used by InnerFullScreenNativeExample, and each call shows only the events and
 * requests that are new since the previous one.
 */
package com.tp.adx.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.daldatra.sdk_for_cocos.TradPlusAgent;
import com.tp.adx.R;
import com.tp.adx.open.AdError;
import com.tp.adx.open.TPAdOptions;
import com.tp.adx.open.TPInnerAdListener;
import com.tp.adx.sdk.event.InnerSendEventMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Does the mediation layer's part for InnerSplashMgr with a video splash whose media, page and
 * tracking URLs point at a local server: load, isReady, getSplashView on screen, a click on its
 * button, onDestroy. Prints the callbacks, the module's events and the server's requests.
 * Run: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class InnerSplashMgrExample {
    /**
     * The number of event log lines already printed. The log list only grows, so keeping this
     * count lets each print skip lines that were shown before.
     */
    private int eventsShown;

    /**
     * Prints log lines under InnerSendEventMessage.TAG from eventsShown on, then empties the
     * server's request queue with poll, so each request is printed exactly once.
     */
    void print(LocalServer server) {
        var events = ShadowLog.getLogsForTag(InnerSendEventMessage.TAG);
        for (; eventsShown < events.size(); eventsShown++) {
            System.out.println("    event   " + events.get(eventsShown).msg);
        }
        String request;
        while ((request = server.requests.poll()) != null) {
            System.out.println("    request GET " + request);
        }
    }

    @Test
    public void splash() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.bodies.put("/video.mp4", new byte[64 * 1024]);
            server.bodies.put("/image.png", LocalServer.png());
            // The device's player: the video plays 4 s.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
            Activity activity = Robolectric.setupActivity(Activity.class);
            TradPlusAgent.onCreate(activity);

            InnerSplashMgr splash = new InnerSplashMgr(activity, "splash-unit", server.payload(2, 2, 1));
            // A one-element array, because the anonymous listener can only change a variable it
            // captures through an object.
            boolean[] loaded = new boolean[1];
            splash.adListener = new TPInnerAdListener() {
                public void onAdLoaded() {
                    loaded[0] = true;
                    System.out.println("  callback onAdLoaded");
                }

                public void onAdLoadFailed(AdError adError) {
                    System.out.println("  callback onAdLoadFailed " + adError);
                }

                public void onAdImpression() {
                    System.out.println("  callback onAdImpression");
                }

                public void onAdClicked() {
                    System.out.println("  callback onAdClicked");
                }

                public void onAdClosed() {
                    System.out.println("  callback onAdClosed");
                }

                public void onVideoStart() {
                    System.out.println("  callback onVideoStart");
                }
            };
            TPAdOptions options = new TPAdOptions();
            // The options are set before loadAd, so the load already carries mute switched off.
            options.mute = false;
            splash.setAdOption(options);
            System.out.println("> loadAd()");
            splash.loadAd();
            LocalServer.waitFor(() -> loaded[0]);
            print(server);
            System.out.println("> isReady() = " + splash.isReady());

            System.out.println("> getSplashView(), put on screen");
            View view = splash.getSplashView();
            activity.setContentView(view);
            // The wait needs both playback and at least one request, so the following print
            // includes what playing the video sent to the server.
            LocalServer.waitFor(() -> splash.viewHolder.mediaView.isPlaying() && !server.requests.isEmpty());
            print(server);
            System.out.println("  video playing: " + splash.viewHolder.mediaView.isPlaying() + ", skip text: "
                    + splash.splashView.skipText.getText() + " " + splash.splashView.countdownView.getText());

            System.out.println("> a finger tap at (148, 295) on the jump button");
            View jump = splash.viewHolder.rootView.findViewById(R.id.tp_layout_action_jump);
            // A down and an up at the same point, 50 ms apart, go through dispatchTouchEvent so
            // the button gets a real tap with coordinates; performClick would carry none.
            long now = SystemClock.uptimeMillis();
            jump.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 148, 295, 0));
            jump.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 148, 295, 0));
            // The page is started on the application, not the activity, so both the wait and the
            // read use the application's shadow.
            LocalServer.waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
            Intent page = shadowOf(activity.getApplication()).getNextStartedActivity();
            System.out.println("  started " + page.getComponent().getShortClassName() + " with " + page.getStringExtra("inner_adx_url"));
            // Two requests are awaited so that the click's requests are printed together with the
            // page.
            LocalServer.waitFor(() -> server.requests.size() == 2);
            print(server);

            System.out.println("> onDestroy()");
            splash.onDestroy();
        }
    }
}
