/*
 * Wraps BDExpress around an ExpressResponse whose bidding hooks append to a list instead of
 * reporting. It then checks how the material type is chosen from the ad data and how the views
 * built by renderAdContainer and prepare forward events to the NativeEventListener. It also checks
 * what each bid report holds and how close and destroy end the ad. Calls go from the held response
 * into BDExpress and out to the recorded listener.
 */
package com.yd.saas.bd.mixNative;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressAdData;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.yd.saas.EventRecorder;
import com.yd.saas.api.mixNative.NativeAdView;
import com.yd.saas.api.mixNative.NativeEventListener;
import com.yd.saas.api.mixNative.NativePrepareInfo;
import com.yd.saas.base.innterNative.NativeExpressMaterial;
import com.yd.saas.config.exception.YdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BDExpressTest {
    private final EventRecorder events = new EventRecorder();
    /**
     * Holds one entry per bid report, "win " or "loss " followed by the report map in its
     * insertion order.
     */
    private final List<String> reports = new ArrayList<>();
    private Activity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        // setup() drives the activity to resumed, so views added to root are attached and can
        // report impressions.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    private BDExpress express(ExpressAdData data) {
        // Only the bidding hooks are overridden; everything else comes from the ExpressResponse
        // built around the given data, which may be null.
        return new BDExpress(activity, new ExpressResponse(activity, data) {
            @Override
            public void biddingSuccess(LinkedHashMap<String, Object> report, BiddingListener listener) {
                reports.add("win " + report);
            }

            @Override
            public void biddingFail(LinkedHashMap<String, Object> report, BiddingListener listener) {
                reports.add("loss " + report);
            }
        });
    }

    private static ExpressAdData data(String icon, List<String> pictures, String image) {
        // The price "35" is what getECPM and the material price read back.
        return new ExpressAdData("title", "desc", icon, image, pictures, "35");
    }

    private String material(ExpressAdData data) {
        // A new BDExpress is made for each call, so no state carries over between cases.
        NativeExpressMaterial material = (NativeExpressMaterial) express(data).getAdMaterial();
        return material.getAdType() + " " + material.getTitle() + " " + material.getDescription();
    }

    @Test
    public void materialTypeIsIconThenPicturesThenImage() {
        // The icon wins whenever it is set. Without it, a non-empty picture list gives 2, an empty
        // list falls back to the image for 1, and no media at all gives 0. Null data gives type 0
        // with an empty title and description, hence the two trailing spaces.
        assertEquals("3 title desc", material(data("icon", asList("a", "b"), "image")));
        assertEquals("2 title desc", material(data(null, asList("a", "b"), "image")));
        assertEquals("1 title desc", material(data(null, emptyList(), "image")));
        assertEquals("0 title desc", material(data(null, null, null)));
        assertEquals("0  ", material(null));
    }

    @Test
    public void eventsReachTheNativeListenerAndARenderAfterTheCloseFailsWith20412() {
        BDExpress express = express(data("icon", null, null));
        express.setNativeEventListener(events.listener(NativeEventListener.class));
        NativeAdView container = new NativeAdView(activity);
        express.renderAdContainer(container, null);
        express.prepare(new NativePrepareInfo());
        // The impression is reported when the container is attached here, after render and prepare
        // have run.
        root.addView(container);
        // The rendered view holds the clickable ad at child 0 and a group of two controls at child
        // 1; both controls close the ad, so onAdClose is recorded twice.
        ViewGroup view = (ViewGroup) container.getChildAt(0);
        view.getChildAt(0).performClick();
        ViewGroup controls = (ViewGroup) view.getChildAt(1);
        controls.getChildAt(0).performClick();
        controls.getChildAt(1).performClick();
        // A prepare after the close reports 20412 with the message "1: the ad is closed".
        express.prepare(new NativePrepareInfo());
        assertEquals(asList("onAdImpressed", "onAdClicked", "onAdClose", "onAdClose", "onAdFailed(20412)"), events.take());
        YdError error = events.get("onAdFailed");
        assertEquals("1: the ad is closed", error.getMsg());
    }

    @Test
    public void biddingResultReportsWinAndLossWithTheAdnCode() {
        BDExpress express = express(data("icon", null, null));
        long before = System.currentTimeMillis() / 1000;
        // The last argument becomes the adn in the report: 4 gives 8 on a win, while 7 gives 4 and
        // 5 gives 10 on a loss. A win reports the second price 40; a loss reports the first price
        // 30 plus reason 203.
        express.biddingResult(true, 30, 40, 4);
        express.biddingResult(false, 30, 40, 7);
        express.biddingResult(false, 30, 40, 5);
        long after = System.currentTimeMillis() / 1000;
        // ad_time is in seconds, taken from the first report and checked to fall between the two
        // clock reads; the expected strings reuse it for all three reports.
        String time = reports.get(0).replaceAll(".*ad_time=(\\d+).*", "$1");
        assertTrue(Long.parseLong(time) >= before && Long.parseLong(time) <= after);
        assertEquals(asList("win {ecpm=40, adn=8, ad_time=" + time + ", bid_t=3}",
                "loss {ecpm=30, adn=4, ad_time=" + time + ", bid_t=3, reason=203}",
                "loss {ecpm=30, adn=10, ad_time=" + time + ", bid_t=3, reason=203}"), reports);
    }

    @Test
    public void ecpmMaterialPriceAndValidityFollowTheHeldAd() {
        BDExpress express = express(data("icon", null, null));
        // The ECPM is the price "35" parsed to an int.
        assertEquals(asList(35, "35", true), asList(express.getECPM(), express.getAdMaterialData().price, express.isValid()));
        ((ViewGroup) ((ViewGroup) express.getAdMaterial().getAdMediaView()).getChildAt(1)).getChildAt(1).performClick();
        // The click above hits the second control, which closes the ad and makes it invalid.
        assertEquals(false, express.isValid());
        // After destroy the ad holds nothing: ECPM 0, an empty price and invalid, and neither
        // prepare nor biddingResult adds a report.
        express.destroy();
        express.prepare(new NativePrepareInfo());
        express.biddingResult(true, 30, 40, 4);
        assertEquals(asList(0, "", false, emptyList()), asList(express.getECPM(), express.getAdMaterialData().price,
                express.isValid(), reports));
    }
}
