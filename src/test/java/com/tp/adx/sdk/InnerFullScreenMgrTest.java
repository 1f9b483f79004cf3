/*
 * Plays full-screen ads through InnerFullScreenMgr and checks the video and image flows end to
 * end. It covers countdowns, muting, skip and close rules, rewards, end cards, and closing when
 * the media cannot be shown. showVideo fixes the device volume, the fake media duration and the
 * manager's options, then waits for the impression, so each video test starts from a playing ad.
 * Listener callbacks are compared as ordered lists, which pins down the order the activity reports
 * them in.
 */
package com.tp.adx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tp.adx.R;
import com.tp.adx.open.TPAdOptions;
import com.tp.adx.sdk.ui.InnerActivity;
import com.tp.adx.sdk.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InnerFullScreenMgrTest extends SplashFixture {

    private InnerActivity showVideo(int rewardType, int videoMs, int volume) throws Exception {
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        // ShadowMediaPlayer reports videoMs as the duration of any source, so countdown and
        // completion follow that value rather than the 4096-byte file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(videoMs, 0));
        server.bodies.put("/video.mp4", new byte[4096]);
        InnerFullScreenMgr mgr = new InnerFullScreenMgr(activity, "unit-1", server.payload(2, 2, 1), rewardType);
        // skipTime 2 lets the skip test reach the skip state early, and canSecondCardFullClick
        // enables the end card's full click layer used below.
        mgr.skipTime = 2;
        mgr.canSecondCardFullClick = true;
        TPAdOptions options = new TPAdOptions();
        options.mute = false;
        mgr.setAdOption(options);
        InnerActivity ad = showFullScreen(mgr);
        assertTrue(LocalServer.waitFor(() -> callbacks.calls.contains("impression")));
        return ad;
    }

    @Test
    public void rewardedVideoCountsDownToItsRewardThenShowsTheEndCardAndSwallowsBack() throws Exception {
        InnerActivity ad = showVideo(1, 4000, 5);
        // A rewarded video shows its close button from the start, while the interstitial test
        // expects it hidden.
        assertEquals(View.VISIBLE, ad.closeLayout.getVisibility());
        assertTrue(LocalServer.waitFor(() -> ad.countdownView.getText().toString().equals("观看4秒即可获得奖励")));
        ad.muteButton.performClick();
        assertTrue(ad.mediaView.isMute());
        // The 4000 ms video runs out on its own. Completion must grant the reward and swap the
        // countdown for the second end card.
        assertTrue(LocalServer.waitFor(100, () -> ad.videoCompleted));
        assertTrue(ad.rewardGranted);
        assertEquals(View.VISIBLE, ad.secondEndCardView.getVisibility());
        assertEquals(View.GONE, ad.countdownView.getVisibility());
        assertEquals("Demo", ad.secondEndCardView.titleView.getText().toString());
        // Back is consumed, since onKeyDown returns true, but it does not finish the activity.
        // Only the end card's close button does, giving closed after videoEnd and reward.
        assertTrue(ad.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(ad.isFinishing());
        ad.secondEndCardView.findViewById(R.id.tp_tv_endcard_close).performClick();
        assertTrue(ad.isFinishing());
        assertEquals(List.of("loaded", "videoStart", "impression", "videoEnd", "reward", "closed"), callbacks.calls);
        assertTrue(events().contains("unclickable x=0.0 y=0.0 scene=play01 part=mute"));
    }

    @Test
    public void rewardedAdClosedBeforeItsEndGetsNoReward() throws Exception {
        InnerActivity ad = showVideo(1, 60000, 5);
        ad.closeLayout.performClick();
        assertTrue(ad.isFinishing());
        // Closing a 60000 ms video early yields neither videoEnd nor reward.
        assertEquals(List.of("loaded", "videoStart", "impression", "closed"), callbacks.calls);
    }

    @Test
    public void interstitialStartsMutedOnASilentDeviceAndSkipsOnlyAfterTheSkipTime() throws Exception {
        InnerActivity ad = showVideo(0, 60000, 0);
        assertTrue(ad.mediaView.isMute());
        assertEquals(View.GONE, ad.closeLayout.getVisibility());
        // Before the skip time passes, a countdown tap is logged as part=time and leaves the
        // activity open. After it, the text takes its skip form, and a tap is logged as part=skip
        // and finishes.
        ad.countdownView.performClick();
        assertFalse(ad.isFinishing());
        assertTrue(LocalServer.waitFor(100, () -> ad.countdownView.getText().toString().endsWith("s | 跳过")));
        ad.countdownView.performClick();
        assertTrue(ad.isFinishing());
        assertEquals(List.of("loaded", "videoStart", "impression", "closed"), callbacks.calls);
        List<String> events = events();
        assertTrue(events.indexOf("unclickable x=0.0 y=0.0 scene=play01 part=time") < events.indexOf("unclickable x=0.0 y=0.0 scene=play01 part=skip"));
    }

    @Test
    public void imageAdCountsItsImpressionAtOnceAndCountsDown30sToTheEndCard() throws Exception {
        server.bodies.put("/image.png", LocalServer.png());
        InnerActivity ad = showFullScreen(new InnerFullScreenMgr(activity, "unit-1", server.payload(1, 2, 1), 0));
        // An image ad reports its impression at once instead of waiting on playback.
        assertEquals(List.of("loaded", "impression"), callbacks.calls);
        assertTrue(LocalServer.waitFor(() -> ad.blurBitmap != null && ad.endCardView.getDrawable() != null));
        // The countdown starts at 30 seconds, so reading 26s means four ticks have passed, and
        // skip is enabled by then.
        assertTrue(LocalServer.waitFor(250, () -> ad.countdownView.getText().toString().equals("26s | 跳过")));
        assertTrue(ad.skipEnabled);
        assertTrue(LocalServer.waitFor(250, () -> ad.secondEndCardView.getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, ad.endCardView.getVisibility());
        // When the count ends, the image flow also sends videoEnd, and the impression URL /imp has
        // been requested.
        assertEquals(List.of("loaded", "impression", "videoEnd"), callbacks.calls);
        assertTrue(server.requests.toString().contains("/imp"));
    }

    @Test
    public void endCardsFullClickLayerClicksAndItsHintBlinksUntilTheCardIsDetached() throws Exception {
        InnerActivity ad = showVideo(1, 1000, 5);
        assertTrue(LocalServer.waitFor(100, () -> ad.videoCompleted));
        View blink = ad.secondEndCardView.blinkView;
        // The hint toggles between gone and visible, so waiting for both states shows that it
        // blinks.
        assertTrue(LocalServer.waitFor(100, () -> blink.getVisibility() == View.GONE));
        assertTrue(LocalServer.waitFor(100, () -> blink.getVisibility() == View.VISIBLE));
        ad.secondEndCardView.fullClickLayer.performClick();
        assertNotNull(shadowOf(ad).getNextStartedActivity());
        ((ViewGroup) ad.secondEndCardView.getParent()).removeView(ad.secondEndCardView);
        assertTrue(ad.secondEndCardView.isDestroyed);
        assertTrue(ad.secondEndCardView.pendingTasks.isEmpty());
    }

    @Test
    public void aVideoThatCannotPlayAnImageAdWithoutItsImageOrAnAdNeverLoadedClosesTheActivity() throws Exception {
        server.bodies.put("/video.mp4", new byte[4096]);
        InnerFullScreenMgr mgr = new InnerFullScreenMgr(activity, "unit-1", server.payload(2, 2, 1), 0);
        mgr.adListener = callbacks;
        mgr.loadAd();
        assertTrue(LocalServer.waitFor(mgr::isReady));
        // Deleting the cached video after the load makes the show fail. The activity finishes,
        // only loaded and closed reach the listener, and show_end status=24 is logged exactly
        // once.
        assertTrue(new File(activity.getCacheDir(), "tp_inner_cache/1/" + FileUtil.hashKeyForDisk(server.url("/video.mp4"))).delete());
        InnerActivity ad = start(mgr);
        assertTrue(LocalServer.waitFor(ad::isFinishing));
        assertEquals(List.of("loaded", "closed"), callbacks.calls);
        assertEquals(1, events().stream().filter("show_end status=24"::equals).count());
        callbacks.calls.clear();
        // Replacing the image URL with an empty string gives an image ad with no image, which also
        // closes at once.
        String noImage = server.payload(1, 2, 1).replace(server.url("/image.png"), "");
        assertTrue(showFullScreen(new InnerFullScreenMgr(activity, "unit-3", noImage, 0)).isFinishing());
        assertEquals(List.of("loaded", "closed"), callbacks.calls);
        // A manager with an empty payload that was never loaded also finishes the activity.
        assertTrue(start(new InnerFullScreenMgr(activity, "unit-2", "", 0)).isFinishing());
    }

    @Test
    public void aVideoThatFailsWhilePlayingClosesTheActivity() throws Exception {
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(60000, 0);
        // A media error scheduled 1000 ms into the 60000 ms video makes playback fail after the
        // impression.
        media.scheduleErrorAtOffset(1000, 1, 0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> media);
        server.bodies.put("/video.mp4", new byte[4096]);
        InnerActivity ad = showFullScreen(new InnerFullScreenMgr(activity, "unit-1", server.payload(2, 2, 1), 0));
        assertTrue(LocalServer.waitFor(100, ad::isFinishing));
        ad.onPause(); // as on a device, where the pause follows the finish
        // The pause after the finish must add no callback, so the list still ends at closed.
        assertEquals(List.of("loaded", "videoStart", "impression", "closed"), callbacks.calls);
    }
}
