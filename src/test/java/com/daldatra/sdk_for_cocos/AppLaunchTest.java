/*
 * A Robolectric test of the launch path. It checks the application class and that the launcher
 * intent resolves to GameSplashActivity. It then checks that the splash shows a white background
 * and starts nothing until one second of main-looper time has passed, after which MainGameActivity
 * is started and the splash is finishing. Finally, creating the game activity must register it
 * with GlobalObject, and QuickSDKAgent must then be able to report a device ID.
 */
package com.daldatra.sdk_for_cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.cocos.lib.GlobalObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

    @Test
    public void launcherShowsWhiteSplashThenStartsTheGameWithBothAgents() {
        // Robolectric creates the application declared in the manifest, so this checks the
        // declared class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(GameSplashActivity.class.getName(), launch.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(GameSplashActivity.class, launch).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // 0xffffffff is opaque white in ARGB; it must be a ColorDrawable on the first child of the
        // content view.
        assertEquals(0xffffffff, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        // Checked before the clock moves, which proves the hand-off to the game is delayed rather
        // than done during setup.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Advances the paused main looper by one second, running the delayed posts that fall due
        // in that time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainGameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity game = Robolectric.buildActivity(MainGameActivity.class, next).setup().get();
        // The game activity registers itself globally during setup, and script-facing code reads
        // it from there.
        assertSame(game, GlobalObject.getActivity());
        assertNotNull(QuickSDKAgent.GetDeviceID());
    }
}
