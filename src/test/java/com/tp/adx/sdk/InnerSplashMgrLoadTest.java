/*
 * Covers loading a splash without showing it. An image ad is ready as soon as loadAd returns and
 * has sent its win notice. A video ad becomes ready only after its video lands in the disk cache.
 * Each bad input fails with a single listener call carrying its code. load() gives every attempt
 * its own manager and Callbacks, so the outcomes never mix.
 */
package com.tp.adx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tp.adx.sdk.util.FileUtil;
import com.tp.adx.sdk.util.ResourceDiskCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InnerSplashMgrLoadTest extends SplashFixture {

    private Callbacks load(String unitId, String payload) {
        InnerSplashMgr mgr = new InnerSplashMgr(activity, unitId, payload);
        Callbacks callbacks = new Callbacks();
        mgr.adListener = callbacks;
        mgr.loadAd();
        return callbacks;
    }

    @Test
    public void imageAdIsReadyAtOnceAndSendsItsWinNotice() throws Exception {
        InnerSplashMgr mgr = new InnerSplashMgr(activity, "unit-1", server.payload(1, 2, 1));
        mgr.loadAd();
        // No wait is needed here: for an image ad, readiness is settled within loadAd.
        assertTrue(mgr.isReady());
        assertEquals("/win", server.take());
    }

    @Test
    public void videoAdIsReadyOnlyOnceItsVideoIsCached() throws Exception {
        server.bodies.put("/video.mp4", new byte[4096]);
        InnerSplashMgr mgr = new InnerSplashMgr(activity, "unit-1", server.payload(2, 2, 1));
        Callbacks callbacks = new Callbacks();
        mgr.adListener = callbacks;
        mgr.loadAd();
        // Right after loadAd the video is still downloading, so the ad is not yet ready; it
        // becomes ready once the 4096-byte body is cached.
        assertFalse(mgr.isReady());
        assertTrue(LocalServer.waitFor(mgr::isReady));
        assertEquals(List.of("loaded"), callbacks.calls);
        // The cached file is found under the key FileUtil.hashKeyForDisk derives from the video
        // URL.
        assertNotNull(ResourceDiskCacheManager.getInstance(activity).getFileInputStream(1, FileUtil.hashKeyForDisk(server.url("/video.mp4"))));
    }

    @Test
    public void loadFailuresCarryTheirCodes() throws Exception {
        assertEquals(List.of("failed:1000"), load("", server.payload(1, 2, 1)).calls);
        // A null payload fails like an empty seatbid array, with 1001; truncated JSON gives 1005.
        assertEquals(List.of("failed:1001"), load("unit-1", null).calls);
        assertEquals(List.of("failed:1001"), load("unit-1", "{\"id\":\"r\",\"seatbid\":[]}").calls);
        assertEquals(List.of("failed:1005"), load("unit-1", "{\"seatbid\":[").calls);
        Callbacks noVideo = load("unit-1", server.payload(2, 2, 1));
        // The missing video only shows up once its download fails, so the 1006 failure arrives
        // asynchronously and is awaited.
        assertTrue(LocalServer.waitFor(() -> !noVideo.calls.isEmpty()));
        assertEquals(List.of("failed:1006"), noVideo.calls);
    }
}
