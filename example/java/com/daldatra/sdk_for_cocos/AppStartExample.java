/*
 * Starts the app under Robolectric the way a device does, then calls QuickSDKAgent and MangoAgent
 * as the game script would and prints what comes back. The launcher GameSplashActivity is built
 * from the package's launch intent. The main looper is idled so the splash can start its
 * successor, and MainGameActivity is built from the intent the splash started. After each agent
 * call, print drains CocosJavascriptJavaBridge.evaluated, the queue of script lines the bridge
 * produced, so each call's output appears under its label. Getters that return values directly are
 * printed without draining.
 */
package com.daldatra.sdk_for_cocos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.cocos.lib.CocosJavascriptJavaBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app as a device does (Application, launcher splash, the hand-over to
 * MainGameActivity), then plays the game script's part and prints each script line that comes back.
 * Run: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartExample {

    /**
     * Prints the label, then takes lines off the queue until none arrives within 500 ms. The wait
     * gives work on other threads time to finish, and an empty queue prints no lines. Each drain
     * empties the queue, so one call's lines are never printed under the next label.
     */
    private static void print(String call) throws InterruptedException {
        System.out.println("> " + call);
        String line;
        while ((line = CocosJavascriptJavaBridge.evaluated.poll(500, TimeUnit.MILLISECONDS)) != null) {
            System.out.println("  " + line);
        }
    }

    @Test
    public void start() throws InterruptedException {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(GameSplashActivity.class, launch).setup().get();
        System.out.println("Launcher: " + splash.getClass().getName());
        // Runs one second of posted main-thread work, which gives the splash time to start the
        // next activity; the next line reads the intent it started in that time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // getNextStartedActivity also removes the intent from the shadow's list, so it is read
        // once here and handed to the game activity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity game = Robolectric.buildActivity(MainGameActivity.class, next).setup().get();
        System.out.println("Splash finished: " + splash.isFinishing() + ", started: " + game.getClass().getName());

        // The role JSON holds every field as a string, while the order mixes strings with numbers
        // (Count, Amount, Price).
        String role = "{\"ServerID\":\"1\",\"ServerName\":\"S1\",\"RoleName\":\"Ann\",\"RoleID\":\"42\",\"RoleCreateTime\":\"1700000000\","
                + "\"UserLevel\":\"10\",\"VipLevel\":\"2\",\"Balance\":\"300\",\"PartyName\":\"Owls\",\"PartyID\":\"7\"}";
        String order = "{\"OrderID\":\"order-1\",\"GoodsName\":\"60 gems\",\"Count\":1,\"Amount\":6,\"GoodsID\":\"gems60\","
                + "\"Price\":6.0,\"ExtrasParams\":\"from start\"}";
        QuickSDKAgent.QuickSDKInit("product-code", "product-key");
        print("QuickSDKInit(\"product-code\", \"product-key\")");
        // An init with an empty key sits between two valid inits, so the output shows the reply to
        // a missing key and then the reply to a repeated valid init.
        QuickSDKAgent.QuickSDKInit("product-code", "");
        print("QuickSDKInit(\"product-code\", \"\")");
        QuickSDKAgent.QuickSDKInit("product-code", "product-key");
        print("QuickSDKInit(\"product-code\", \"product-key\")");
        QuickSDKAgent.Login();
        print("Login()");
        // Calling Login a second time prints whatever reply a repeated login produces.
        QuickSDKAgent.Login();
        print("Login() again");
        QuickSDKAgent.SetGameRoleInfo(role, true);
        print("SetGameRoleInfo(role, true)");
        QuickSDKAgent.Pay(role, order);
        print("Pay(role, order)");
        QuickSDKAgent.Logout();
        print("Logout()");
        // Exit answers with a confirm dialog rather than script lines. The dialog is fetched from
        // ShadowAlertDialog and OK is clicked, and the looper is idled so the click's posted work
        // runs before the queue is drained.
        QuickSDKAgent.Exit();
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        System.out.println("> Exit(): confirm dialog showing: " + exit.isShowing() + "; pressing OK");
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        print("OK");
        System.out.println("> GetChannelType() = " + QuickSDKAgent.GetChannelType());
        System.out.println("> GetParentChannelType() = " + QuickSDKAgent.GetParentChannelType());
        System.out.println("> GetExtrasConfig(\"channel_name\") = " + QuickSDKAgent.GetExtrasConfig("channel_name"));
        System.out.println("> GetDeviceID() = " + QuickSDKAgent.GetDeviceID());

        MangoAgent.MangoAdInit("mango-app");
        print("MangoAdInit(\"mango-app\")");
        // The empty id is loaded first to print the reply to a missing id, before a real id is
        // loaded and shown.
        MangoAgent.LoadMangoRewardAd("");
        print("LoadMangoRewardAd(\"\")");
        MangoAgent.LoadMangoRewardAd("reward-1");
        print("LoadMangoRewardAd(\"reward-1\")");
        MangoAgent.ShowMangoRewardAd("reward-1");
        print("ShowMangoRewardAd(\"reward-1\")");
    }
}
