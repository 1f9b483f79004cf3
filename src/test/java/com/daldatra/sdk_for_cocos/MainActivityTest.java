/*
 * Robolectric tests for MainActivity. The first grants READ_PHONE_STATE before launch and expects
 * a request under code 1 for just the other three permissions, and denying all three must neither
 * finish the activity nor start anything. The second drives a full lifecycle, including a new
 * intent and an activity result, and expects each callback to appear in order as a log line under
 * the QuickSDK tag.
 */
package com.daldatra.sdk_for_cocos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void requestsOnlyTheMissingPermissionsAndStaysOnTheResult() {
        // Granted before launch, so the request array below shows that a permission already held
        // is left out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The code the activity chose; the same value is passed back to onRequestPermissionsResult
        // below.
        assertEquals(0x01, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.MANAGE_EXTERNAL_STORAGE}, request.requestedPermissions);

        shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
        // Denying every permission is the harshest answer, and the activity must still stay open.
        activity.onRequestPermissionsResult(0x01, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertFalse(activity.isFinishing());
        // Nothing started after the denial: no settings page and no next screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void forwardsEveryLifecycleEventToSdk() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Both happen between the resume from setup and the first pause, which puts onNewIntent
        // and onActivityResult right after onResume in the expected list.
        controller.newIntent(new Intent());
        shadowOf(controller.get()).callOnActivityResult(7, 0, null);
        controller.pause().stop().restart().resume().pause().stop().destroy();

        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickSDK")) {
            events.add(item.msg);
        }
        // setup() runs create, start and resume, yet the list begins with onStart, so onCreate
        // logs nothing under this tag; the second stop cycle adds onRestart before onStart.
        assertEquals(List.of("onStart", "onResume", "onNewIntent", "onActivityResult", "onPause", "onStop",
                "onRestart", "onStart", "onResume", "onPause", "onStop", "onDestroy"), events);
    }
}
