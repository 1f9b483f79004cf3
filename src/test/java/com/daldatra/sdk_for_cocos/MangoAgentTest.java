/*
 * Robolectric tests of MangoAgent's script-facing calls, which answer by evaluating script lines
 * that the test reads back in order from CocosJavascriptJavaBridge.evaluated. One test walks init,
 * load and show through to the reward, the check token and the close, and then expects a second
 * show with the same key to produce nothing. The other test covers empty inputs and a missing
 * activity, all of which come back through the reward error callback.
 */
package com.daldatra.sdk_for_cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.cocos.lib.GlobalObject;
import com.yd.saas.ydsdk.api.YdSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MangoAgentTest {

    @Before
    public void setUp() {
        // Creating MainGameActivity registers the activity the agent needs; clearing the queue
        // means each test sees only its own lines.
        Robolectric.setupActivity(MainGameActivity.class);
        CocosJavascriptJavaBridge.evaluated.clear();
    }

    private static String next() throws InterruptedException {
        // Waits up to five seconds for the next line; a null result means nothing came, and the
        // test fails.
        String line = CocosJavascriptJavaBridge.evaluated.poll(5, TimeUnit.SECONDS);
        assertNotNull("no script line came back", line);
        return line;
    }

    @Test
    public void rewardVideoLoadsShowsAndRewards() throws InterruptedException {
        MangoAgent.MangoAdInit("mango-app");
        assertEquals("window.SDKHelper.onMangoAdInitSuccess()", next());
        MangoAgent.LoadMangoRewardAd("reward-1");
        assertEquals("window.SDKHelper.onMangoRewardLoaded()", next());
        MangoAgent.ShowMangoRewardAd("reward-1");
        assertEquals("window.SDKHelper.onMangoRewardShow()", next());
        assertEquals("window.SDKHelper.onMangoRewardComplete()", next());
        // The reward line embeds the YdSDK.ECPM constant, so the expected text follows whatever
        // value it holds.
        assertEquals("window.SDKHelper.onMangoReward(" + YdSDK.ECPM + ")", next());
        // A quoted token of 36 hex digits and dashes that changes per show, so it is matched by
        // shape rather than by value.
        assertTrue(next().matches("window\\.SDKHelper\\.onMangoRewardCheckReward\\('[-0-9a-f]{36}'\\)"));
        assertEquals("window.SDKHelper.onMangoRewardClose()", next());

        MangoAgent.ShowMangoRewardAd("reward-1");
        // No line within 200 ms: an ad that has already been shown cannot be shown again.
        assertNull(CocosJavascriptJavaBridge.evaluated.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void failuresComeBackAsErrorLines() throws InterruptedException {
        MangoAgent.MangoAdInit("");
        // An empty app id fails init through the reward error callback, not through an init
        // failure callback.
        assertEquals("window.SDKHelper.onMangoRewardError('appId is empty')", next());
        MangoAgent.MangoAdInit("mango-app");
        // Discards the init success line.
        next();
        MangoAgent.LoadMangoRewardAd("");
        assertEquals("window.SDKHelper.onMangoRewardError('ad key is empty')", next());

        // Without an activity, init, load and show each fail the same way, so three calls give
        // three identical error lines and no success line.
        GlobalObject.setActivity(null);
        MangoAgent.MangoAdInit("mango-app");
        MangoAgent.LoadMangoRewardAd("reward-1");
        MangoAgent.ShowMangoRewardAd("reward-1");
        for (int i = 0; i < 3; i++) {
            assertEquals("window.SDKHelper.onMangoRewardError('activity is null')", next());
        }
    }
}
