/*
 * Checks how BdAdManagerHolder starts the Baidu SDK. It covers whether the DeviceUtil switch lets
 * an init through, and how callbacks given while an init is pending wait until the main looper
 * delivers the result. It also covers how a failed init lets the next call try again, how the
 * personalisation flag reaches the SDK's permission settings, and how parseAdMaterialData walks an
 * object by field names. SDK starts are counted from the "BDAdConfig" log tag, and callback calls
 * are recorded by an EventRecorder and drained with take().
 */
package com.yd.saas.bd.config;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.baidu.mobads.sdk.api.AdSettings;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.yd.saas.EventRecorder;
import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.config.utils.DeviceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class BdAdManagerHolderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Records each InitCallback call as text; take() returns the calls since the previous take and
     * clears them, so each assertion sees only the calls of its own step.
     */
    private final EventRecorder events = new EventRecorder();

    /** The holder's state lasts for the whole run: each test starts with Baidu on and not started. */
    @Before
    public void notStarted() throws ReflectiveOperationException {
        DeviceUtil.isInitializeBD = true;
        Field isInitDone = BdAdManagerHolder.class.getDeclaredField("isInitDone");
        isInitDone.setAccessible(true);
        // The static fields are set with a null receiver; isInitStart holds an AtomicBoolean, so
        // its value is cleared in place instead of the field being reassigned.
        isInitDone.set(null, false);
        Field isInitStart = BdAdManagerHolder.class.getDeclaredField("isInitStart");
        isInitStart.setAccessible(true);
        ((AtomicBoolean) isInitStart.get(null)).set(false);
    }

    @After
    public void baiduOff() {
        // The switch is static and outlives the test, so it is turned off again and later test
        // classes start with Baidu off.
        DeviceUtil.isInitializeBD = false;
    }

    private static List<String> sdkInits() {
        // Each SDK init writes one "init appsid=<id>" message under this tag, so the list length
        // is the number of SDK starts and its entries show which app ids reached the SDK.
        return ShadowLog.getLogsForTag("BDAdConfig").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private BdAdManagerHolder.InitCallback callback() {
        return events.listener(BdAdManagerHolder.InitCallback.class);
    }

    @Test
    public void bothInitFormsStartTheSdkOnlyWhenBaiduIsOn() {
        DeviceUtil.isInitializeBD = false;
        BdAdManagerHolder.init(context, "off");
        BdAdManagerHolder.init(context, "off", callback());
        // With Baidu off, only the callback form answers, and it answers at once with onSuccess;
        // neither form logs an SDK start.
        assertEquals(asList("onSuccess"), events.take());
        // Once the switch is on, both forms reach the SDK, each logging its own app id.
        DeviceUtil.isInitializeBD = true;
        BdAdManagerHolder.init(context, "plain");
        BdAdManagerHolder.init(context, "queued", callback());
        assertEquals(asList("init appsid=plain", "init appsid=queued"), sdkInits());
    }

    @Test
    public void callersDuringAnInitAreQueuedAndEachAnsweredOnceThenAnsweredAtOnce() {
        BdAdManagerHolder.init(context, "bd-app", callback());
        BdAdManagerHolder.init(context, "bd-app", callback());
        // Neither caller is answered before the looper runs, because the result is posted to the
        // main looper.
        assertEquals(emptyList(), events.take());
        ShadowLooper.idleMainLooper();
        assertEquals(asList("onSuccess", "onSuccess"), events.take());
        // Once the init is done, a null callback is accepted and a new callback is answered
        // without idling the looper, and the SDK was started only once in the whole test.
        BdAdManagerHolder.init(context, "bd-app", null);
        BdAdManagerHolder.init(context, "bd-app", callback());
        assertEquals(asList("onSuccess"), events.take());
        assertEquals(1, sdkInits().size());
    }

    @Test
    public void aFailedInitAnswersEachCallerAndTheNextCallTriesAgain() {
        // An empty app id makes the init fail; both waiting callers get onFail, and the next call
        // with a real id starts the SDK again and succeeds.
        BdAdManagerHolder.init(context, "", callback());
        BdAdManagerHolder.init(context, "", callback());
        ShadowLooper.idleMainLooper();
        assertEquals(asList("onFail()", "onFail()"), events.take());
        BdAdManagerHolder.init(context, "bd-app", callback());
        ShadowLooper.idleMainLooper();
        assertEquals(asList("onSuccess"), events.take());
    }

    @Test
    public void bothInitFormsLimitPersonalAdsOnlyWhenPersonalisationIsOff() throws ReflectiveOperationException {
        // limitPersonalAds is a private static field, read by reflection because the test needs
        // the value the holder left there.
        Field limit = MobadsPermissionSettings.class.getDeclaredField("limitPersonalAds");
        limit.setAccessible(true);
        DeviceUtil.personalizedState = true;
        BdAdManagerHolder.init(context, "queued", callback());
        // The value is the inverse of personalizedState: true gives false here, and false gives
        // true after the plain form.
        assertEquals(false, limit.get(null));
        DeviceUtil.personalizedState = false;
        BdAdManagerHolder.init(context, "plain");
        assertEquals(true, limit.get(null));
    }

    /**
     * Ad and Bid form a small object graph, with Ad.h holding a Bid whose ai is "35", so
     * parseAdMaterialData can follow the path "h" then "ai" by field name.
     */
    static class Ad {
        final Object h;

        Ad(Object h) {
            this.h = h;
        }
    }

    static class Bid {
        final String ai = "35";
    }

    @Test
    public void parseAdMaterialDataReadsThePriceAlongTheFieldPath() {
        AdMaterial.AdMaterialData data = BdAdManagerHolder.parseAdMaterialData(new Ad(new Bid()), "h", "ai");
        assertEquals(asList(6, AdSettings.getSDKVersion(), "35"), asList(data.advertiser, data.sdkVersion, data.price));
        // A null anywhere on the path, in the middle object or at the root, gives an empty price
        // rather than an exception.
        assertEquals("", BdAdManagerHolder.parseAdMaterialData(new Ad(null), "h", "ai").price);
        assertEquals("", BdAdManagerHolder.parseAdMaterialData(null, "h", "ai").price);
    }
}
