/*
 * Drives each ad manager through load, show, click and destroy inside a Robolectric activity.
 * Every listener is built by printing, so each callback is echoed and its first argument is stored
 * in received under the method's name. Later steps read handles back from received right after
 * each load, so each section needs its load callback to have arrived synchronously; a missing
 * entry casts to null and the next call throws. Keys are shared across managers, so onLoad from
 * the splash is overwritten by the interstitial and then by the reward video.
 */
package org.milador.april;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yd.saas.ydsdk.YdSpread;
import com.yd.saas.ydsdk.api.YdSDK;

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
import java.util.concurrent.TimeUnit;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Does a caller's part for the ad wrapper's five managers and prints what each listener receives.
 * Run: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagersExample {

    /**
     * Holds the latest first argument per listener method name; a key keeps only the most recent
     * call, and a no-argument call stores null.
     */
    private final Map<String, Object> received = new HashMap<>();

    /** A listener that prints each call and keeps its argument under the method's name. */
    @SuppressWarnings("unchecked")
    private <T> T printing(Class<T> type) {
        // A dynamic proxy routes every method of the interface through one handler, so any
        // listener interface gets logging without a hand-written class. The handler returns null,
        // which only fits methods that return void or an object type.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Only the first argument is kept; for a call such as (code, msg), the message is
            // neither stored nor printed.
            Object arg = args == null ? null : args[0];
            received.put(method.getName(), arg);
            // Strings, numbers and null print as values; anything else prints as its declared
            // parameter type, so a View argument shows as View.
            String shown = arg == null || arg instanceof String || arg instanceof Number ? String.valueOf(arg)
                    : method.getParameterTypes()[0].getSimpleName();
            // No-argument calls print empty parentheses rather than null.
            System.out.println("  " + type.getSimpleName() + "." + method.getName() + "(" + (args == null ? "" : shown) + ")");
            return null;
        });
    }

    @Test
    public void run() {
        // setup drives the Activity through create, start and resume, so views added to it are
        // attached.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // root is the container that the splash, banner and native ad views are added to and
        // inspected in.
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        MgInitManager.getInstance().initSDK(activity, "example-app", "demo", true, true, true, true, true);

        System.out.println("> MgSplashManager.loadSplash(\"splash-1\"), then the handle's show(container)");
        // The splash handle comes back through onLoad, not as a return value.
        MgSplashManager.getInstance().loadSplash(activity, "splash-1", printing(OnSplashAdListener.class));
        OnSplashAdListener.MgSplash splash = (OnSplashAdListener.MgSplash) received.get("onLoad");
        System.out.println("  ecpm " + splash.getEcpm() + ", ready " + splash.isAdReady());
        // After show, the first child of root must be a TextView, or the cast on the next line
        // throws.
        splash.show(root);
        System.out.println("  container holds: " + ((TextView) root.getChildAt(0)).getText());
        root.getChildAt(0).performClick();
        // Advances the main looper clock by SHOW_MILLIS and runs the tasks due in that time, so
        // delayed callbacks after the click fire before the destroy.
        ShadowLooper.idleMainLooper(YdSpread.SHOW_MILLIS, TimeUnit.MILLISECONDS);
        MgSplashManager.getInstance().onMgSplashDestroy();

        System.out.println("> MgBannerManager.loadBanner(\"banner-1\", 100, 320), the view added, tapped, destroyed");
        MgBannerManager.getInstance().loadBanner(activity, "banner-1", 100, 320, printing(OnBannerAdListener.class));
        View banner = (View) received.get("onReceived");
        root.addView(banner);
        banner.performClick();
        // The next line shows whether destroying the manager also detaches a banner that the
        // caller added to its own layout.
        MgBannerManager.getInstance().onMgBannerDestroy();
        System.out.println("  banner still in the layout: " + (banner.getParent() != null));
        System.out.println("> MgBannerManager.loadBanner(\"\")");
        // Uses the overload without sizes and with an empty slot id, to print what the listener
        // gets in that case.
        MgBannerManager.getInstance().loadBanner(activity, "", printing(OnBannerAdListener.class));

        System.out.println("> MgInterstitialManager.loadInterstitial(\"inter-1\"), the handle's show(activity), closed");
        MgInterstitialManager.getInstance().loadInterstitial(activity, "inter-1", printing(OnInterstitialAdListener.class));
        ((OnInterstitialAdListener.MgInterstitialAd) received.get("onLoad")).show(activity);
        // Robolectric returns the most recently shown dialog, here the one opened by
        // show(activity); the first child of its content view is then tapped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        // Runs the tasks posted by the dismiss, so close callbacks print before the next section
        // starts.
        ShadowLooper.idleMainLooper();
        System.out.println("> loadInterstitial(\"inter-2\"), mgInterstitialShow(), onMgInterstitialDestroy()");
        MgInterstitialManager.getInstance().loadInterstitial(activity, "inter-2", printing(OnInterstitialAdListener.class));
        // This time the manager's own show method is used instead of the handle, and destroy
        // follows with no click.
        MgInterstitialManager.getInstance().mgInterstitialShow();
        MgInterstitialManager.getInstance().onMgInterstitialDestroy();
        ShadowLooper.idleMainLooper();

        System.out.println("> MgRewardVideoManager.loadRewardVideo(\"reward-1\"), the handle's show(activity)");
        MgRewardVideoManager.getInstance().loadRewardVideo(activity, "reward-1", printing(OnRewardVideoListener.class));
        OnRewardVideoListener.MgRewardVideo video = (OnRewardVideoListener.MgRewardVideo) received.get("onLoad");
        video.show(activity);
        // Prints whether the handle still reports ready once it has been shown.
        System.out.println("  ready after the show: " + video.isAdReady());
        // The reward manager is released through its method named onMgBannerDestroy.
        MgRewardVideoManager.getInstance().onMgBannerDestroy();

        System.out.println("> MgFlowManager.loadFlow(\"flow-1\", adLogo): an image ad");
        // adLogo is a caller-owned view passed to loadFlow; the tap on it later shows which
        // callback it triggers.
        TextView adLogo = new TextView(activity);
        MgFlowManager.getInstance().loadFlow(activity, "flow-1", adLogo, printing(OnNativeLoadAdListener.class));
        MgNativeInfo info = (MgNativeInfo) received.get("onNativeLoaded");
        System.out.println("  express " + info.isNativeExpress() + ", title " + info.getTitle() + ", cta " + info.getCallToAction()
                + ", ecpm " + info.getEcpm() + ", images " + info.getImageUrlList() + ", app " + info.nativeAdAppInfo().getAppName());
        // The event listener is attached before prepare, so events from the taps below are
        // printed.
        info.setOnNativeExpressAdListener(printing(MgNativeEventListener.class));
        TextView cta = new TextView(activity);
        TextView close = new TextView(activity);
        // prepare receives the activity, the views that act as call-to-action and the close view;
        // the taps on cta and close below exercise those bindings.
        MgNativePrepareInfo prepareInfo = new MgNativePrepareInfo();
        prepareInfo.setActivity(activity);
        prepareInfo.setCtaViewList(Collections.singletonList(cta));
        prepareInfo.setCloseView(close);
        info.prepare(prepareInfo);
        root.addView(info.getAdMediaView());
        adLogo.performClick();
        cta.performClick();
        info.nativeAdAppInfo().getPrivacyClick().onClick(activity);
        // Robolectric records the Intent the activity started; its data is the URI that the
        // privacy click opened.
        System.out.println("  privacy click opened: " + shadowOf(activity).getNextStartedActivity().getData());
        close.performClick();
        System.out.println("  ad still in the layout: " + (info.getAdMediaView().getParent() != null));

        System.out.println("> loadFlow(\"flow-2\", adLogo, 300, 200) on a slot the stand-in serves as express");
        // Marks flow-2 as express on YdSDK before the load, so this load takes the express path.
        YdSDK.setExpressSlot("flow-2", true);
        // This overload also passes 300 and 200 as sizes.
        MgFlowManager.getInstance().loadFlow(activity, "flow-2", new TextView(activity), 300, 200, printing(OnNativeLoadAdListener.class));
        MgNativeInfo express = (MgNativeInfo) received.get("onNativeLoaded");
        express.setOnNativeExpressAdListener(printing(MgNativeEventListener.class));
        root.addView(express.getAdMediaView());
        ((FrameLayout) express.getAdMediaView()).getChildAt(0).performClick();
        System.out.println("  express " + express.isNativeExpress());
        // Releases the express ad; no destroy on the manager follows.
        express.release();
        System.out.println("> loadFlow(\"\", adLogo)");
        // Uses an empty slot id again, to print what the flow listener is told.
        MgFlowManager.getInstance().loadFlow(activity, "", new TextView(activity), printing(OnNativeLoadAdListener.class));
    }
}
