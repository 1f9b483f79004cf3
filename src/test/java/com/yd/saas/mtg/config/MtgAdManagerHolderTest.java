/*
 * Checks MtgAdManagerHolder's one-time SDK init and how handleBiddingSource fills an AdSource for
 * a bid request. Whether init has run is read from BidManager.getBuyerUid, which yields the app id
 * joined to the package name once the SDK is set up. The ConfigHelper thread-init switch sends
 * init to ThreadPoolManager's pool. The tests queue a task that waits on a latch ahead of the init
 * to observe the ordering, and show that handleBiddingSource produces the buyer id at once even
 * while that pool is held.
 */
package com.yd.saas.mtg.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mbridge.msdk.mbbid.out.BidManager;
import com.yd.saas.base.rest.ConfigHelper;
import com.yd.saas.base.type.AdType;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.utils.net.ThreadPoolManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MtgAdManagerHolderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Buyer ids take the form "<app id>.<package name>", so the expected values are built from
     * this.
     */
    private final String packageName = context.getPackageName();

    /** The holder's init state lasts for the whole run: each test starts it anew. */
    @Before
    public void notInitialized() throws ReflectiveOperationException {
        // isInit is a private static field, reset so that one test's successful init does not
        // block the next.
        Field isInit = MtgAdManagerHolder.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.set(null, false);
    }

    private String buyerUid() {
        try {
            return BidManager.getBuyerUid(context);
        } catch (IllegalStateException notInitialized) {
            return null;
        }
    }

    private static AdSource source(String appKey) {
        AdSource source = new AdSource();
        source.app_id = "app";
        source.app_key = appKey;
        // The 7x9 size is preset so the size test can tell which ad types overwrite the size and
        // which keep it.
        source.adSizeW = 7;
        source.adSizeH = 9;
        return source;
    }

    @Test
    public void initRunsOnceOnSuccessAndAgainAfterAFailure() {
        // An empty app key fails the init and leaves no buyer id. The next call with a key
        // succeeds, and a later call is skipped, so the id stays at app-2.
        MtgAdManagerHolder.init(context, "app-1", "");
        assertNull(buyerUid());
        MtgAdManagerHolder.init(context, "app-2", "key");
        assertEquals("app-2." + packageName, buyerUid());
        MtgAdManagerHolder.init(context, "app-3", "key");
        assertEquals("app-2." + packageName, buyerUid());
    }

    @Test
    public void initRunsOnThePoolThreadWhenTheConfigAllows() throws InterruptedException {
        ConfigHelper.getInstance().setThreadInit(11, true);
        try {
            CountDownLatch gate = new CountDownLatch(1);
            // This task holds the pool until the gate opens, so the init queued after it cannot
            // run yet and the buyer id is not set when init returns.
            ThreadPoolManager.getInstance().addTask(() -> {
                try {
                    gate.await();
                } catch (InterruptedException ignored) {
                }
            });
            MtgAdManagerHolder.init(context, "pool-app", "key");
            assertNotEquals("pool-app." + packageName, buyerUid());
            gate.countDown();
            CountDownLatch done = new CountDownLatch(1);
            // The test relies on the pool running tasks in order: once this task has run, the init
            // queued before it has finished.
            ThreadPoolManager.getInstance().addTask(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertEquals("pool-app." + packageName, buyerUid());
        } finally {
            // The switch is shared, so it is turned back off for later tests.
            ConfigHelper.getInstance().setThreadInit(11, false);
        }
    }

    @Test
    public void handleBiddingSourceFillsTheBuyerWhenInitWouldGoToThePool() throws InterruptedException {
        ConfigHelper.getInstance().setThreadInit(11, true);
        CountDownLatch gate = new CountDownLatch(1);
        try {
            ThreadPoolManager.getInstance().addTask(() -> {
                try {
                    gate.await();
                } catch (InterruptedException ignored) {
                }
            });
            AdSource source = source("key");
            source.app_id = "bid-app";
            // The gate is still closed, yet buyer_id is set when the call returns, so the bidding
            // path does not wait on the pool.
            MtgAdManagerHolder.handleBiddingSource(context, source, AdType.Banner);
            assertEquals("bid-app." + packageName, source.buyer_id);
        } finally {
            // Opening the gate in finally frees the pool thread even when an assertion fails.
            gate.countDown();
            ConfigHelper.getInstance().setThreadInit(11, false);
        }
    }

    @Test
    public void handleBiddingSourceFillsTheBuyerAndTheSizesOfBannerNativeAndTemplate() {
        Map<AdType, String> sizes = new LinkedHashMap<>();
        for (AdType type : AdType.values()) {
            AdSource source = source("key");
            MtgAdManagerHolder.handleBiddingSource(context, source, type);
            assertEquals("app." + packageName, source.buyer_id);
            assertEquals("MAL_16.5.31", source.sdk_info);
            // Every type gets the buyer id and the SDK info. The sizes show Banner set to 320x50,
            // Native and Template set to 320x568, and the rest left at 7x9.
            sizes.put(type, source.adSizeW + "x" + source.adSizeH);
        }
        assertEquals("{Banner=320x50, Spread=7x9, Interstitial=7x9, RewardVideo=7x9, FullVideo=7x9, Native=320x568, "
                + "Template=320x568}", sizes.toString());
    }

    @Test
    public void aFailedInitLeavesTheBiddingFieldsAsTheyWere() {
        AdSource source = source("");
        // With an empty app key the init fails, so buyer_id and sdk_info stay null and the sizes
        // are untouched.
        MtgAdManagerHolder.handleBiddingSource(context, source, AdType.Banner);
        assertEquals("null null 7x9", source.buyer_id + " " + source.sdk_info + " " + source.adSizeW + "x" + source.adSizeH);
    }
}
