/*
 * Plays the ad SDK's part for the adapters in com.yd.saas.mtg and for BDExpress, which this class
 * reaches because it sits in BDExpress's package. create builds each adapter by reflection from
 * its annotations and calls setUp with a printing proxy listener, and the test then calls handle,
 * show or render as the SDK would. The proxy prints every listener call and records its first
 * argument in received, which is where the test gets back views and ad lists to click. All views
 * go onto one root FrameLayout, and the looper is idled wherever an adapter's posted or timed work
 * must run before the next step.
 */
package com.yd.saas.bd.mixNative;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.ExpressAdData;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.mbridge.msdk.out.MBSplashHandler;
import com.yd.saas.api.mixNative.NativeAdView;
import com.yd.saas.api.mixNative.NativeEventListener;
import com.yd.saas.api.mixNative.NativePrepareInfo;
import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewSpreadAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.interfaces.AdViewBannerListener;
import com.yd.saas.base.interfaces.AdViewInterstitialListener;
import com.yd.saas.base.interfaces.AdViewListListener;
import com.yd.saas.base.interfaces.AdViewVideoListener;
import com.yd.saas.base.type.AdType;
import com.yd.saas.bd.config.BdAdManagerHolder;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.mtg.MtgBannerAdapter;
import com.yd.saas.mtg.MtgFullVideoAdapter;
import com.yd.saas.mtg.MtgInterstitialAdapter;
import com.yd.saas.mtg.MtgNativeAdapter;
import com.yd.saas.mtg.MtgSpreadAdapter;
import com.yd.saas.mtg.MtgTemplateAdapter;
import com.yd.saas.mtg.MtgVideoAdapter;
import com.yd.saas.mtg.config.MtgAdManagerHolder;
import com.yd.spi.SPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Does the ad SDK's part for the adapters in com.yd.saas.mtg and com.yd.saas.bd: creates each with
 * an AdSource, calls what the SDK calls, and prints each event that comes back. It sits in
 * BDExpress's package, whose constructor is protected. Run: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersExample {

    /**
     * Keyed by listener method name and holding the first argument of the latest call, so a later
     * call with the same name replaces an earlier one; a call without arguments stores null.
     */
    private final Map<String, Object> received = new HashMap<>();
    private Activity activity;

    /** A listener that prints each call and keeps its first argument under the method's name. */
    @SuppressWarnings("unchecked")
    private <T> T printing(Class<T> type) {
        // A dynamic proxy for the listener interface. Every call is recorded and printed, and the
        // handler always returns null, which suits listener methods that return nothing.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            received.put(method.getName(), args == null ? null : args[0]);
            // Arguments are shown by kind: a YdError as its code and message, a YdNativePojo as
            // its title, a List as its size, a View as its class name, and anything else through
            // String.valueOf.
            String shown = args == null ? "" : Arrays.stream(args).map(arg -> arg instanceof YdError
                    ? "YdError " + ((YdError) arg).getCode() + " " + ((YdError) arg).getMsg()
                    : arg instanceof YdNativePojo ? ((YdNativePojo) arg).getTitle()
                    : arg instanceof List ? ((List<?>) arg).size() + " ads"
                    : arg instanceof View ? arg.getClass().getSimpleName() : String.valueOf(arg))
                    .collect(Collectors.joining(", "));
            System.out.println("  " + method.getName() + "(" + shown + ")");
            return null;
        });
    }

    /**
     * A null token makes a plain source. Any other token, including an empty one, sets isSDKBidAd,
     * so source("slot-7", "") is a bid source with an empty token. Every source has price 120.
     */
    private static AdSource source(String slot, String token) {
        AdSource source = new AdSource();
        source.app_id = "mtg-app";
        source.app_key = "mtg-key";
        source.slot_id = slot;
        source.isSDKBidAd = token != null;
        source.token = token;
        source.price = 120;
        return source;
    }

    /** Creates the adapter as the SDK does from its marks, and hands it the request. */
    private <A extends AdViewAdapter<L>, L> A create(Class<A> type, String posId, AdSource source, Class<L> listener)
            throws ReflectiveOperationException {
        // The printed advertiser, key class and SPI type count are read from annotations on the
        // adapter class itself.
        Advertiser advertiser = type.getAnnotation(Advertiser.class);
        System.out.println("> " + type.getSimpleName() + " (advertiser " + advertiser.value() + ", key "
                + advertiser.keyClass()[0].getSimpleName() + ", SPI " + type.getAnnotation(SPI.class).value().length
                + " types), " + (source.isSDKBidAd ? "bid token " + source.token : "plain") + ", position " + posId);
        // The adapter is built through its no-argument constructor and gets the activity,
        // position, source and a printing listener of the given type through setUp.
        A adapter = type.getDeclaredConstructor().newInstance();
        adapter.setUp(activity, posId, source, printing(listener));
        return adapter;
    }

    @Test
    public void run() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);

        System.out.println("> MtgAdManagerHolder.handleBiddingSource, a banner's and a reward video's bid source");
        // handleBiddingSource fills buyer_id, sdk_info and the ad size on a fresh source, once for
        // each ad type, and the loop prints what was filled.
        for (AdType type : new AdType[]{AdType.Banner, AdType.RewardVideo}) {
            AdSource bid = source("slot-b", null);
            MtgAdManagerHolder.handleBiddingSource(activity, bid, type);
            System.out.println("  " + type + ": buyer " + bid.buyer_id + ", sdk " + bid.sdk_info + ", size " + bid.adSizeW + "x" + bid.adSizeH);
        }

        MtgBannerAdapter banner = create(MtgBannerAdapter.class, "banner-pos", source("slot-1", null), AdViewBannerListener.class);
        banner.handle(activity);
        // The banner reaches the test only through onReceived, so its view is read from received
        // after handle.
        View bannerView = (View) received.get("onReceived");
        root.addView(bannerView);
        // The banner view's first child is a group whose first two children are clicked in turn.
        ViewGroup bannerAd = (ViewGroup) ((ViewGroup) bannerView).getChildAt(0);
        bannerAd.getChildAt(0).performClick();
        bannerAd.getChildAt(1).performClick();

        MtgSpreadAdapter spread = create(MtgSpreadAdapter.class, "splash-pos", source("slot-2", "token-2"), AdViewSpreadAdapter.Listener.class);
        spread.handle(activity);
        spread.show(root);
        root.getChildAt(0).performClick();
        // Idles the looper for MBSplashHandler.SHOW_MILLIS so the splash's timed work runs, then
        // show is called a second time to print the reply to a repeated show.
        ShadowLooper.idleMainLooper(MBSplashHandler.SHOW_MILLIS, TimeUnit.MILLISECONDS);
        System.out.println("  then show again:");
        spread.show(root);

        MtgVideoAdapter video = create(MtgVideoAdapter.class, "video-pos", source("slot-3", null), AdViewVideoListener.class);
        video.handle(activity);
        video.show();
        System.out.println("  then show again:");
        // A second show on the same video adapter prints the reply to a repeated show.
        video.show();

        MtgFullVideoAdapter fullVideo = create(MtgFullVideoAdapter.class, "full-pos", source("slot-4", "token-4"), AdViewVideoListener.class);
        fullVideo.handle(activity);
        fullVideo.show();

        MtgInterstitialAdapter interstitial = create(MtgInterstitialAdapter.class, "inter-pos", source("slot-5", null), AdViewInterstitialListener.class);
        interstitial.handle(activity);
        interstitial.show(activity);
        // The interstitial appears as a dialog. The first child of its content is clicked, and the
        // dialog is then dismissed and the looper idled so the work posted by the click and the
        // dismissal runs.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("  a tap on the ad (the click re-requests):");
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        ShadowLooper.idleMainLooper();

        MtgNativeAdapter nativeAdapter = create(MtgNativeAdapter.class, "native-pos", source("slot-6", null), listOf(YdNativePojo.class));
        // With two ads requested, onAdLoaded delivers a list whose pojos are each printed.
        nativeAdapter.setAdCount(2);
        nativeAdapter.handle(activity);
        List<?> pojos = (List<?>) received.get("onAdLoaded");
        for (Object each : pojos) {
            YdNativePojo pojo = (YdNativePojo) each;
            System.out.println("  pojo: " + pojo.getTitle() + " / " + pojo.getDesc() + " / " + pojo.getBtnText() + " / ecpm " + pojo.getECPM());
        }
        YdNativePojo pojo = (YdNativePojo) pojos.get(1);
        pojo.setVideoEventListener(printing(YdNativePojo.VideoEventListener.class));
        FrameLayout container = new FrameLayout(activity);
        container.addView(pojo.getAdView());
        // The second pojo gets a printing video listener and is bound to a container holding its
        // own ad view, then rendered, then added to the root and clicked.
        pojo.bindViewGroup(container);
        pojo.render();
        System.out.println("  the bound container shown, then tapped:");
        root.addView(container);
        container.performClick();
        System.out.println("> MtgNativeAdapter asked for no ads");
        // The same adapter is asked again with a count of zero to print the reply to an empty
        // request.
        nativeAdapter.setAdCount(0);
        nativeAdapter.handle(activity);

        MtgTemplateAdapter template = create(MtgTemplateAdapter.class, "template-pos", source("slot-7", "token-7"), listOf(View.class));
        // The template size is set before handle, which delivers a list of views through
        // onAdLoaded.
        template.setSize(320, 180);
        template.handle(activity);
        ViewGroup templateView = (ViewGroup) ((List<?>) received.get("onAdLoaded")).get(0);
        root.addView(templateView);
        templateView.getChildAt(0).performClick();
        templateView.getChildAt(1).performClick();
        // A second template adapter whose source has an empty token prints the reply to a bid
        // without a token.
        create(MtgTemplateAdapter.class, "template-pos", source("slot-7", ""), listOf(View.class)).handle(activity);

        System.out.println("> BdAdManagerHolder.init(\"bd-app\") twice while the first runs, then once more");
        // isInitializeBD is set before init is called.
        DeviceUtil.isInitializeBD = true;
        // Two inits are made before the looper runs, so the second arrives while the first is
        // still pending; a third, made after idling, shows the reply once the first has finished.
        BdAdManagerHolder.init(activity, "bd-app", printing(BdAdManagerHolder.InitCallback.class));
        BdAdManagerHolder.init(activity, "bd-app", printing(BdAdManagerHolder.InitCallback.class));
        ShadowLooper.idleMainLooper();
        System.out.println("  and once done:");
        BdAdManagerHolder.init(activity, "bd-app", printing(BdAdManagerHolder.InitCallback.class));

        System.out.println("> BDExpress over an express ad with an icon, price 35");
        // The price reaches ExpressAdData as the string "35".
        ExpressResponse response = new ExpressResponse(activity, new ExpressAdData("Baidu express ad", "An ad from the Baidu stand-in",
                "https://example.com/icon.png", null, null, "35"));
        // This constructor is protected and is reachable only because the class shares BDExpress's
        // package.
        BDExpress express = new BDExpress(activity, response);
        express.setNativeEventListener(printing(NativeEventListener.class));
        // getAdType comes from NativeExpressMaterial, so the material is cast to that type.
        System.out.println("  ad type " + ((com.yd.saas.base.innterNative.NativeExpressMaterial) express.getAdMaterial()).getAdType()
                + ", title " + express.getAdMaterial().getTitle() + ", ECPM " + express.getECPM() + ", valid " + express.isValid()
                + ", material price " + express.getAdMaterialData().price);
        NativeAdView adView = new NativeAdView(activity);
        // The container is rendered and prepared before it is added to the root, and the express
        // view is then its first child.
        express.renderAdContainer(adView, null);
        express.prepare(new NativePrepareInfo());
        root.addView(adView);
        ViewGroup expressView = (ViewGroup) adView.getChildAt(0);
        expressView.getChildAt(0).performClick();
        // While ShadowLog.stream points at System.out, log lines are printed, so whatever the two
        // bidding calls log appears in the output; setting it back to null stops that.
        ShadowLog.stream = System.out;
        // A win is reported first and then a loss, each with the numbers shown.
        express.biddingResult(true, 0, 40, 4);
        express.biddingResult(false, 30, 40, 5);
        ShadowLog.stream = null;
        ((ViewGroup) expressView.getChildAt(1)).getChildAt(1).performClick();
        System.out.println("  valid after the close " + express.isValid() + "; render again:");
        express.prepare(new NativePrepareInfo());
    }

    /**
     * Class objects carry no type arguments, so the raw AdViewListListener class is cast through
     * Class<?> to the typed form that create needs. The result is the same class object whatever T
     * is.
     */
    @SuppressWarnings("unchecked")
    private static <T> Class<AdViewListListener<T>> listOf(Class<T> type) {
        return (Class<AdViewListListener<T>>) (Class<?>) AdViewListListener.class;
    }
}
