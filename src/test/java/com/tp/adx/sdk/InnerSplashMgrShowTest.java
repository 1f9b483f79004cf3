/*
 * Checks what a shown splash displays and how its video reacts to visibility. load() sets the mute
 * option, loads a payload of the given ad type and waits until it is ready. The image test checks
 * the view before and after it is attached and follows the countdown to the close. The video test
 * toggles visibility and the mute button, using settle() to let the periodic visibility checks run
 * between steps.
 */
package com.tp.adx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.tp.adx.R;
import com.tp.adx.open.TPAdOptions;
import com.tp.adx.open.TPInnerMediaView;
import com.tp.adx.sdk.ui.views.SplashView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InnerSplashMgrShowTest extends SplashFixture {

    private InnerSplashMgr load(int adType, boolean mute) throws Exception {
        InnerSplashMgr mgr = new InnerSplashMgr(activity, "unit-1", server.payload(adType, 2, 1));
        TPAdOptions options = new TPAdOptions();
        options.mute = mute;
        mgr.setAdOption(options);
        mgr.adListener = callbacks;
        mgr.loadAd();
        assertTrue(LocalServer.waitFor(mgr::isReady));
        return mgr;
    }

    @Test
    public void imageSplashShowsImageSkipAndCountdownAndCountsItsImpressionOnFirstLayout() throws Exception {
        // A real PNG lets the image decode, so the drawable appears and can be waited for.
        server.bodies.put("/image.png", LocalServer.png());
        InnerSplashMgr mgr = load(1, true);
        SplashView view = (SplashView) mgr.getSplashView();
        assertEquals(View.GONE, mgr.viewHolder.mediaView.getVisibility());
        assertEquals("Skip", view.skipText.getText().toString());
        // "3s" comes from the payload's countdown of 3.
        assertEquals("3s", view.countdownView.getText().toString());
        activity.setContentView(view);
        ImageView image = mgr.viewHolder.rootView.findViewById(R.id.tp_innernative_main_image);
        assertTrue(LocalServer.waitFor(() -> image.getDrawable() != null && callbacks.calls.contains("impression")));
        // Requests arrive in this order: win notice, image fetch, impression. The impression's
        // size macros are filled from the root view's laid-out size.
        assertEquals("/win", server.take());
        assertEquals("/image.png", server.take());
        assertEquals("/imp?w=" + mgr.viewHolder.rootView.getWidth() + "&h=" + mgr.viewHolder.rootView.getHeight(), server.take());
        // The 3-second countdown fits within waitFor's 5 s of looper clock, after which the splash
        // closes by itself.
        assertTrue(LocalServer.waitFor(() -> view.closed));
        assertEquals(List.of("loaded", "impression", "closed"), callbacks.calls);
    }

    @Test
    public void splashWithoutAnAdGivesNoViewAndReportsItsShowFailure() throws Exception {
        // Neither payload carries an ad in its seat bid: the first has an empty bidcn, the second
        // none at all.
        for (String payload : new String[]{"{\"id\":\"r\",\"seatbid\":[{\"bidcn\":{}}]}", "{\"id\":\"r\",\"seatbid\":[{}]}"}) {
            InnerSplashMgr mgr = new InnerSplashMgr(activity, "unit-1", payload);
            mgr.loadAd();
            assertNull(mgr.getSplashView());
        }
        // Each failed getSplashView logs one show_end with status 14; events() has already removed
        // the request id and unit.
        assertEquals(2, events().stream().filter("show_end status=14"::equals).count());
    }

    /** 400 ms of the main looper's clock: two visibility checks. */
    private static void settle() throws InterruptedException {
        // waitFor returns after its first 10 ms step because the condition is true, so 40 rounds
        // advance the looper clock by 400 ms.
        for (int i = 0; i < 40; i++) {
            LocalServer.waitFor(() -> true);
            Thread.sleep(10);
        }
    }

    @Test
    public void videoSplashPlaysWhenShownMutesWhileHiddenAndKeepsTheUsersChoice() throws Exception {
        // Every source reports a 60000 ms duration with no preparation delay, so the shadow player
        // prepares at once and keeps playing through the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        server.bodies.put("/video.mp4", new byte[4096]);
        InnerSplashMgr mgr = load(2, true);
        View splash = mgr.getSplashView();
        TPInnerMediaView media = mgr.viewHolder.mediaView;
        View muteButton = mgr.viewHolder.muteButton;
        // Only the video splash shows the mute button; the image splash hides the whole media
        // view.
        assertEquals(View.VISIBLE, muteButton.getVisibility());
        activity.setContentView(splash);
        assertTrue(LocalServer.waitFor(media::isPlaying));
        settle();
        assertTrue(media.isMute());
        muteButton.performClick();
        // The user's click unmutes the video that the option had muted.
        assertFalse(media.isMute());
        splash.setVisibility(View.INVISIBLE);
        settle();
        // While the splash is hidden, the video is muted regardless of the user's choice.
        assertTrue(media.isMute());
        splash.setVisibility(View.VISIBLE);
        // Once the splash is visible again, the user's unmuted choice comes back.
        assertTrue(LocalServer.waitFor(() -> !media.isMute()));
        muteButton.performClick();
        settle();
        // After the user mutes again, the video stays muted through further visibility checks.
        assertTrue(media.isMute());
        ((SplashView) splash).skipView.performClick();
        // "videoStart" follows the impression, and the skip click closes the splash without
        // "videoEnd".
        assertEquals(List.of("loaded", "impression", "videoStart", "closed"), callbacks.calls);
    }
}
