/*
 * Drives the Mg manager singletons end to end against YdSDK. Each load is given a listener built
 * by recording(), and the handle or view it receives is pulled from the received map. That handle
 * or view is then shown, clicked and destroyed, and the call log is compared step by step. setUp
 * initializes the SDK through MgInitManager before every test. Handles are checked to keep their
 * own ad when the manager moves on to a newer load, and failures from an empty ad key are checked
 * for their message text.
 */
package org.milador.april;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yd.saas.ydsdk.api.YdSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.milador.april.interfaces.MgNativeEventListener;
import org.milador.april.interfaces.MgNativeInfo;
import org.milador.april.interfaces.MgNativePrepareInfo;
import org.milador.april.interfaces.OnBannerAdListener;
import org.milador.april.interfaces.OnInterstitialAdListener;
import org.milador.april.interfaces.OnNativeLoadAdListener;
import org.milador.april.interfaces.OnRewardVideoListener;
import org.milador.april.interfaces.OnSplashAdListener;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdManagersTest {

    /**
     * Holds the call log in order; takeCalls drains it.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Keyed by method name, so a later call of the same method replaces the earlier argument;
     * after a second load, "onLoad" holds the second handle.
     */
    private final Map<String, Object> received = new HashMap<>();
    private Activity activity;
    private FrameLayout root;

    /** A listener that records each call as "name" or "name(value)" and keeps its argument. */
    @SuppressWarnings("unchecked")
    private <T> T recording(Class<T> type) {
        // The handler returns null for every method, so it only suits listener methods that return
        // void or an object; a primitive return would fail on unboxing.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Only the first argument is kept; calls without arguments store null.
            Object arg = args == null ? null : args[0];
            received.put(method.getName(), arg);
            // Strings and numbers are written into the entry, so an error message or an ECPM is
            // part of what the tests compare; other arguments show only the method name.
            calls.add(arg instanceof String || arg instanceof Number ? method.getName() + "(" + arg + ")" : method.getName());
            return null;
        });
    }

    private List<String> takeCalls() {
        // A copy is returned before clearing, so the result stays valid after the log moves on.
        List<String> taken = new ArrayList<>(calls);
        calls.clear();
        return taken;
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        // Init runs in every setUp, so each test can load ads without setting up the SDK itself.
        MgInitManager.getInstance().initSDK(activity, "app-1", "demo", true, false, true, false, true);
    }

    @Test
    public void splashLoadsShowsIntoTheContainerAndDestroyTakesItOut() {
        MgSplashManager.getInstance().loadSplash(activity, "splash-1", recording(OnSplashAdListener.class));
        // onLoad carries the splash handle, which is ready until the ad ends.
        OnSplashAdListener.MgSplash splash = (OnSplashAdListener.MgSplash) received.get("onLoad");
        assertTrue(splash.isAdReady());
        splash.show(root);
        root.getChildAt(0).performClick();
        assertEquals(Arrays.asList("onLoad", "onShow", "onClick"), takeCalls());

        // Destroying through the manager takes the view out of root and reports onClose. The
        // handle is then no longer ready, so a second show reports an error instead of showing.
        MgSplashManager.getInstance().onMgSplashDestroy();
        assertEquals(0, root.getChildCount());
        assertEquals(Collections.singletonList("onClose"), takeCalls());
        splash.show(root);
        assertEquals(Collections.singletonList("onError(ad is not ready)"), takeCalls());
    }

    @Test
    public void bannerFormsSizeTheReceivedViewWhichShowsWithItsEcpm() {
        // The sized form takes the height before the width: 100 becomes the view's height and 320
        // its width.
        MgBannerManager.getInstance().loadBanner(activity, "banner-1", 100, 320, recording(OnBannerAdListener.class));
        View banner = (View) received.get("onReceived");
        assertEquals(320, banner.getLayoutParams().width);
        assertEquals(100, banner.getLayoutParams().height);
        root.addView(banner);
        // Attaching the banner reports onShow with YdSDK.ECPM.
        assertEquals(Arrays.asList("onReceived", "onShow(" + YdSDK.ECPM + ")"), takeCalls());
        MgBannerManager.getInstance().onMgBannerDestroy();
        assertNull(banner.getParent());

        // Without sizes, the view fills its parent in both directions.
        MgBannerManager.getInstance().loadBanner(activity, "banner-2", recording(OnBannerAdListener.class));
        View filling = (View) received.get("onReceived");
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, filling.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, filling.getLayoutParams().height);
        MgBannerManager.getInstance().onMgBannerDestroy();
        // A second destroy with nothing loaded must not throw.
        MgBannerManager.getInstance().onMgBannerDestroy();
    }

    @Test
    public void interstitialShowsThroughTheHandleAndTheManager() {
        MgInterstitialManager.getInstance().loadInterstitial(activity, "inter-1", recording(OnInterstitialAdListener.class));
        ((OnInterstitialAdListener.MgInterstitialAd) received.get("onLoad")).show(activity);
        // show on the handle opens a dialog; dismissing it reports onClose once the looper runs.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("onLoad", "onShow", "onClose"), takeCalls());

        // The ad has already been shown, so the manager has nothing to show and records no call.
        MgInterstitialManager.getInstance().mgInterstitialShow();
        assertEquals(Collections.emptyList(), takeCalls());
        MgInterstitialManager.getInstance().loadInterstitial(activity, "inter-2", recording(OnInterstitialAdListener.class));
        MgInterstitialManager.getInstance().mgInterstitialShow();
        // Here the manager shows the new ad itself, and its destroy closes the open dialog.
        MgInterstitialManager.getInstance().onMgInterstitialDestroy();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("onLoad", "onShow", "onClose"), takeCalls());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rewardVideoPlaysOutRewardsAndIsSpent() {
        MgRewardVideoManager.getInstance().loadRewardVideo(activity, "reward-1", recording(OnRewardVideoListener.class));
        OnRewardVideoListener.MgRewardVideo video = (OnRewardVideoListener.MgRewardVideo) received.get("onLoad");
        video.show(activity);
        // The check value is taken from what the listener received, because the test does not fix
        // it, and is spliced into the expected list.
        String check = (String) received.get("onVideoCheckReward");
        assertEquals(Arrays.asList("onLoad", "onShow", "onPlayFinished", "onReward(" + YdSDK.ECPM + ")",
                "onVideoCheckReward(" + check + ")", "onClose"), takeCalls());
        // One play spends the ad; after that, neither mgRewardVideoShow nor onMgBannerDestroy
        // records anything.
        assertFalse(video.isAdReady());
        MgRewardVideoManager.getInstance().mgRewardVideoShow();
        MgRewardVideoManager.getInstance().onMgBannerDestroy();
        assertEquals(Collections.emptyList(), takeCalls());

        // An empty ad key fails at once with "ad key is empty".
        MgRewardVideoManager.getInstance().loadRewardVideo(activity, "", recording(OnRewardVideoListener.class));
        assertEquals(Collections.singletonList("onError(ad key is empty)"), takeCalls());
    }

    @Test
    public void interstitialAndVideoHandlesKeepTheirOwnAdAfterANewerLoadAndDestroy() {
        MgInterstitialManager interstitials = MgInterstitialManager.getInstance();
        interstitials.loadInterstitial(activity, "inter-1", recording(OnInterstitialAdListener.class));
        OnInterstitialAdListener.MgInterstitialAd first = (OnInterstitialAdListener.MgInterstitialAd) received.get("onLoad");
        interstitials.loadInterstitial(activity, "inter-2", recording(OnInterstitialAdListener.class));
        OnInterstitialAdListener.MgInterstitialAd second = (OnInterstitialAdListener.MgInterstitialAd) received.get("onLoad");
        // Showing the first handle spends only its own ad; the newer one stays ready.
        first.show(activity);
        assertTrue(second.isAdReady());
        // Destroy through the manager ends the latest load, so the second handle is no longer
        // ready.
        interstitials.onMgInterstitialDestroy();
        assertFalse(second.isAdReady());

        MgRewardVideoManager videos = MgRewardVideoManager.getInstance();
        videos.loadRewardVideo(activity, "reward-1", recording(OnRewardVideoListener.class));
        OnRewardVideoListener.MgRewardVideo firstVideo = (OnRewardVideoListener.MgRewardVideo) received.get("onLoad");
        videos.loadRewardVideo(activity, "reward-2", recording(OnRewardVideoListener.class));
        OnRewardVideoListener.MgRewardVideo secondVideo = (OnRewardVideoListener.MgRewardVideo) received.get("onLoad");
        firstVideo.show(activity);
        assertTrue(secondVideo.isAdReady());
        videos.onMgBannerDestroy();
        assertFalse(secondVideo.isAdReady());
        // The ECPM stays readable after destroy.
        assertEquals(YdSDK.ECPM, secondVideo.getEcpm());
    }

    @Test
    public void imageFlowPlacesTheLogoAndReportsItsEvents() {
        TextView adLogo = new TextView(activity);
        MgFlowManager.getInstance().loadFlow(activity, "flow-1", adLogo, recording(OnNativeLoadAdListener.class));
        MgNativeInfo info = (MgNativeInfo) received.get("onNativeLoaded");
        assertFalse(info.isNativeExpress());
        // For an image flow, the logo view is placed inside the media view and stretched to its
        // width.
        assertSame(info.getAdMediaView(), adLogo.getParent());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, adLogo.getLayoutParams().width);
        assertEquals("Ad flow-1", info.getTitle());

        // The function and privacy clicks each start an activity whose data is the URL that the
        // app info gives for it.
        info.nativeAdAppInfo().getFunctionClick().onClick(activity);
        assertEquals(info.nativeAdAppInfo().getFunctionUrl(), shadowOf(activity).getNextStartedActivity().getDataString());
        info.nativeAdAppInfo().getPrivacyClick().onClick(activity);
        assertEquals(info.nativeAdAppInfo().getAppPrivacyUrl(), shadowOf(activity).getNextStartedActivity().getDataString());

        info.setOnNativeExpressAdListener(recording(MgNativeEventListener.class));
        TextView cta = new TextView(activity);
        TextView close = new TextView(activity);
        MgNativePrepareInfo prepareInfo = new MgNativePrepareInfo();
        prepareInfo.setActivity(activity);
        prepareInfo.setCtaViewList(Collections.singletonList(cta));
        prepareInfo.setCloseView(close);
        // prepare makes the logo and the CTA list click targets and the close view the closer; the
        // impression is reported when the media view is attached to root.
        info.prepare(prepareInfo);
        root.addView(info.getAdMediaView());
        adLogo.performClick();
        cta.performClick();
        close.performClick();
        assertEquals(Arrays.asList("onNativeLoaded", "onAdImpressed", "onAdClicked", "onAdClicked", "onAdClose"), takeCalls());
        // Closing detaches the media view from its parent.
        assertNull(info.getAdMediaView().getParent());
    }

    @Test
    public void expressFlowShowsTheSdksViewSizedAndFailuresAreFormatted() {
        // Marking the slot as express makes the flow hand over the SDK's own view instead of an
        // image layout, and the logo is left unused.
        YdSDK.setExpressSlot("flow-2", true);
        TextView adLogo = new TextView(activity);
        MgFlowManager.getInstance().loadFlow(activity, "flow-2", adLogo, 300, 200, recording(OnNativeLoadAdListener.class));
        MgNativeInfo info = (MgNativeInfo) received.get("onNativeLoaded");
        assertTrue(info.isNativeExpress());
        assertNull(adLogo.getParent());
        // The SDK view is the media view's first child and takes the 300x200 size asked for at
        // load.
        View sdkView = ((ViewGroup) info.getAdMediaView()).getChildAt(0);
        assertEquals(300, sdkView.getLayoutParams().width);
        assertEquals(200, sdkView.getLayoutParams().height);
        info.setOnNativeExpressAdListener(recording(MgNativeEventListener.class));
        sdkView.performClick();
        // After release, clicks on the SDK view no longer reach the listener.
        info.release();
        sdkView.performClick();
        assertEquals(Arrays.asList("onNativeLoaded", "onAdClicked"), takeCalls());

        MgFlowManager.getInstance().loadFlow(activity, "", adLogo, recording(OnNativeLoadAdListener.class));
        // Flow failures arrive as one string built from the stage, the code and the message.
        assertEquals(Collections.singletonList("onNativeAdFail(load onAdFailed, code:101,msg:ad key is empty)"), takeCalls());
    }
}
