/*
 * Builds every Mtg adapter on a shared AdSource and listener proxy, loads it with handle and shows
 * it. It then clicks through the views the SDK produced and compares the recorded listener calls
 * with the expected sequence. Most tests loop over both token values and drain the recorder with
 * take() on each round, so the plain run and the bid run are checked apart. Two tests read an
 * adapter's private field to call the SDK listener directly, and the failure tests pin the error
 * codes each adapter reports.
 */
package com.yd.saas.mtg;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.RewardVideoListener;
import com.yd.saas.EventRecorder;
import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewSpreadAdapter;
import com.yd.saas.base.interfaces.AdViewBannerListener;
import com.yd.saas.base.interfaces.AdViewInterstitialListener;
import com.yd.saas.base.interfaces.AdViewListListener;
import com.yd.saas.base.interfaces.AdViewVideoListener;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.common.saas.bean.AdSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Each Mtg adapter driven as the ad SDK drives it, in its plain form and its bid form (token "t").
 */
@RunWith(RobolectricTestRunner.class)
public class MtgAdaptersTest {
    /**
     * null leaves isSDKBidAd false; "t" turns it on and passes the token.
     */
    private static final String[] TOKENS = {null, "t"};
    private final EventRecorder events = new EventRecorder();
    private Activity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    /**
     * The listener class is passed apart from L because generic types are erased at run time and
     * the proxy needs a real interface; it must be the listener type the adapter expects.
     */
    private <A extends AdViewAdapter<L>, L> A adapter(A adapter, String token, Class<?> listener) {
        AdSource source = new AdSource();
        source.app_id = "app";
        source.app_key = "key";
        source.slot_id = "slot";
        // An empty token still counts as a bid, since only null turns the bid form off; the banner
        // test uses this to force a failure.
        source.isSDKBidAd = token != null;
        source.token = token;
        // The price 120 comes back as the reward amount 120.0 and as the native ECPM.
        source.price = 120;
        adapter.setUp(activity, "pos", source, events.listener(listener));
        return adapter;
    }

    @Test
    public void bannerLoadsIsShownClickedAndClosed() {
        for (String token : TOKENS) {
            adapter(new MtgBannerAdapter(), token, AdViewBannerListener.class).handle(activity);
            // handle delivers the banner view through onReceived; attaching it to root is what
            // reports onAdExposure.
            ViewGroup banner = events.get("onReceived");
            root.addView(banner);
            ViewGroup ad = (ViewGroup) banner.getChildAt(0);
            // The ad's first child is the click target and its second child is the close button.
            ad.getChildAt(0).performClick();
            ad.getChildAt(1).performClick();
            assertEquals(asList("onReceived", "onAdExposure", "onAdClick(pos)", "onClosed"), events.take());
        }
        adapter(new MtgBannerAdapter(), "", AdViewBannerListener.class).handle(activity);
        // With the empty token the load fails with 20412 and no view is received.
        assertEquals(asList("onAdFailed(20412)"), events.take());
    }

    @Test
    public void splashShowsIntoTheContainerThroughItsLoadedCallback() {
        for (String token : TOKENS) {
            AdViewSpreadAdapter spread = adapter(new MtgSpreadAdapter(), token, AdViewSpreadAdapter.Listener.class);
            spread.handle(activity);
            spread.show(root);
            root.getChildAt(0).performClick();
            // Advancing the main looper by SHOW_MILLIS runs out the splash time, which reports
            // onAdClose and takes the view out of root.
            ShadowLooper.idleMainLooper(MBSplashHandler.SHOW_MILLIS, TimeUnit.MILLISECONDS);
            assertEquals(asList("onSpreadLoaded", "onAdDisplay", "onAdClick(pos)", "onAdClose"), events.take());
            assertEquals(0, root.getChildCount());
        }
    }

    @Test
    public void rewardVideoPlaysOutAndRewards() {
        for (String token : TOKENS) {
            MtgVideoAdapter video = adapter(new MtgVideoAdapter(), token, AdViewVideoListener.class);
            video.handle(activity);
            // show plays the video through at once, so the reward, completion and close arrive
            // before the assertion; the reward carries source.price.
            video.show();
            assertEquals(asList("onVideoPrepared", "onAdShow", "onVideoReward(120.0)", "onVideoCompleted", "onAdClose"),
                    events.take());
        }
    }

    @Test
    public void rewardVideoShowFailsWith400UnreadyBid20412SpentPlainAnd20407BeforeLoad() {
        List<String> failures = new ArrayList<>();
        for (String token : TOKENS) {
            MtgVideoAdapter video = adapter(new MtgVideoAdapter(), token, AdViewVideoListener.class);
            video.handle(activity);
            video.show();
            // The first show's events are drained so that only the second show's failure is kept.
            events.take();
            video.show();
            failures.addAll(events.take());
        }
        // This adapter never ran handle, so its show fails with 20407. In loop order, the plain
        // adapter's second show gives 20412 and the bid adapter's gives 400.
        adapter(new MtgVideoAdapter(), null, AdViewVideoListener.class).show();
        failures.addAll(events.take());
        assertEquals(asList("onAdFailed(20412)", "onAdFailed(400)", "onAdFailed(20407)"), failures);
    }

    @Test
    public void fullVideoPlaysOnceThenFailsWith400() {
        for (String token : TOKENS) {
            MtgFullVideoAdapter video = adapter(new MtgFullVideoAdapter(), token, AdViewVideoListener.class);
            video.handle(activity);
            video.show();
            // The full-screen video plays once; the second show fails with 400 in both forms.
            video.show();
            assertEquals(asList("onVideoPrepared", "onAdShow", "onAdClose", "onAdFailed(400)"), events.take());
        }
    }

    @Test
    public void interstitialShowsAndItsClickRequestsTheNextAd() {
        for (String token : TOKENS) {
            MtgInterstitialAdapter interstitial = adapter(new MtgInterstitialAdapter(), token, AdViewInterstitialListener.class);
            interstitial.handle(activity);
            interstitial.show(activity);
            // The ad is the first child of the dialog's content view. Clicking it records
            // onAdClick and then a fresh onAdReady, and dismissing the dialog reports onAdClosed
            // only once the looper runs.
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
            dialog.dismiss();
            ShadowLooper.idleMainLooper();
            assertEquals(asList("onAdReady", "onAdDisplay", "onAdClick(pos)", "onAdReady", "onAdClosed"), events.take());
        }
    }

    /** The listener that the adapter gave the SDK, as the SDK calls it. */
    @SuppressWarnings("unchecked")
    private <T> T sdkListener(Object adapter, String field) throws ReflectiveOperationException {
        // getDeclaredField looks only at the adapter's own class, so the field must be declared
        // there and not inherited.
        Field listener = adapter.getClass().getDeclaredField(field);
        listener.setAccessible(true);
        return (T) listener.get(adapter);
    }

    @Test
    public void aLoadedInterstitialOrRewardVideoThatTheSdkFailsToShowReportsTheFailure() throws ReflectiveOperationException {
        MtgInterstitialAdapter interstitial = adapter(new MtgInterstitialAdapter(), null, AdViewInterstitialListener.class);
        interstitial.handle(activity);
        // onShowFail after a load reaches the adapter's listener as 20412, for the interstitial
        // and the reward video alike.
        this.<NewInterstitialListener>sdkListener(interstitial, "mtgAdListener").onShowFail(null, "expired");
        MtgVideoAdapter video = adapter(new MtgVideoAdapter(), null, AdViewVideoListener.class);
        video.handle(activity);
        this.<RewardVideoListener>sdkListener(video, "mtgListener").onShowFail(null, "expired");
        assertEquals(asList("onAdReady", "onAdFailed(20412)", "onVideoPrepared", "onAdFailed(20412)"), events.take());
    }

    @Test
    public void nativeAdsArePojosWhoseRenderRegistersTheBoundContainer() {
        for (String token : TOKENS) {
            MtgNativeAdapter adapter = adapter(new MtgNativeAdapter(), token, AdViewListListener.class);
            // The ad count sets how many pojos one load delivers, here two in a single onAdLoaded
            // list.
            adapter.setAdCount(2);
            adapter.handle(activity);
            List<YdNativePojo> pojos = events.get("onAdLoaded");
            YdNativePojo pojo = pojos.get(1);
            // The second pojo's title ends in "pos-2", and its ECPM is the source price 120.
            assertEquals(asList("App pos-2", "An app the MBridge stand-in advertises", "Install", 120, 15000),
                    asList(pojo.getTitle(), pojo.getDesc(), pojo.getBtnText(), pojo.getECPM(), pojo.getVideoOrientation()));
            pojo.setVideoEventListener(events.listener(YdNativePojo.VideoEventListener.class));
            FrameLayout container = new FrameLayout(activity);
            container.addView(pojo.getAdView());
            // The container must be bound before render. Attaching it to root then reports the
            // show and plays the video through, and a click on the container itself reports the
            // click.
            pojo.bindViewGroup(container);
            pojo.render();
            root.addView(container);
            container.performClick();
            assertEquals(asList("onAdLoaded(2)", "onAdShow(1)", "onVideoStart", "onVideoComplete", "onAdClick(1)"),
                    events.take());
            // onVideoComplete carries the pojo it played for.
            assertSame(pojo, events.get("onVideoComplete"));
        }
    }

    @Test
    public void nativeLoadOfNoAdsIsError110() {
        MtgNativeAdapter adapter = adapter(new MtgNativeAdapter(), null, AdViewListListener.class);
        // A count of zero yields no ads, which is reported as onAdFailed with 110 rather than as
        // an empty list.
        adapter.setAdCount(0);
        adapter.handle(activity);
        assertEquals(asList("onAdFailed(110)"), events.take());
    }

    @Test
    public void templateHandsOneViewAndClosesWithIt() {
        for (String token : TOKENS) {
            MtgTemplateAdapter template = adapter(new MtgTemplateAdapter(), token, AdViewListListener.class);
            // One template load yields one view in the onAdLoaded list; its first child is the
            // click target and its second child closes it.
            template.setSize(300, 200);
            template.handle(activity);
            List<View> views = events.get("onAdLoaded");
            ViewGroup view = (ViewGroup) views.get(0);
            root.addView(view);
            view.getChildAt(0).performClick();
            view.getChildAt(1).performClick();
            assertEquals(asList("onAdLoaded(1)", "onAdShow(0)", "onAdClick(0)", "onAdClose"), events.take());
            // onAdClose hands back the same view that was loaded.
            assertSame(view, events.get("onAdClose"));
        }
        MtgTemplateAdapter destroyed = adapter(new MtgTemplateAdapter(), null, AdViewListListener.class);
        destroyed.handle(activity);
        ViewGroup view = (ViewGroup) events.<List<View>>get("onAdLoaded").get(0);
        // After destroy the close button reports nothing, so only the load is recorded.
        destroyed.destroy();
        view.getChildAt(1).performClick();
        assertEquals(asList("onAdLoaded(1)"), events.take());
    }
}
