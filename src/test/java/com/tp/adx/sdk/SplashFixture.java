package com.tp.adx.sdk;

import android.app.Activity;

import com.daldatra.sdk_for_cocos.TradPlusAgent;
import com.tp.adx.open.AdError;
import com.tp.adx.open.TPInnerAdListener;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * What the splash tests share: the local server, an activity whose app handed its context to the
 * module as the app does, and the listener's recorded calls.
 */
public abstract class SplashFixture {
    protected LocalServer server;
    protected Activity activity;
    protected final Callbacks callbacks = new Callbacks();

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        activity = Robolectric.setupActivity(Activity.class);
        TradPlusAgent.onCreate(activity);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** The listener's calls, in order: loaded, failed:code, impression, clicked, closed, videoStart, videoEnd. */
    public static class Callbacks extends TPInnerAdListener {
        public final List<String> calls = new ArrayList<>();

        @Override
        public void onAdLoaded() {
            calls.add("loaded");
        }

        @Override
        public void onAdLoadFailed(AdError adError) {
            calls.add("failed:" + adError.getErrorCode());
        }

        @Override
        public void onAdImpression() {
            calls.add("impression");
        }

        @Override
        public void onAdClicked() {
            calls.add("clicked");
        }

        @Override
        public void onAdClosed() {
            calls.add("closed");
        }

        @Override
        public void onVideoStart() {
            calls.add("videoStart");
        }

        @Override
        public void onVideoEnd() {
            calls.add("videoEnd");
        }
    }

}
