/*
 * Robolectric tests of QuickSDKAgent, the bridge between the game script and QuickSDK. Calls go in
 * through static methods, and answers come back as window.SDKHelper lines on
 * CocosJavascriptJavaBridge.evaluated. What the agent hands to QuickSDK is checked through the
 * newest log line under the QuickSDK tag. The tests cover init, login and account switch, logout,
 * role info, both payment outcomes, both exit branches, the channel settings, and the silence that
 * follows when no notifiers are registered. QuickSDK and Payment are process-wide singletons, so
 * any test that changes their settings restores them in a finally block.
 */
package com.daldatra.sdk_for_cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class QuickSDKAgentTest {

    /**
     * Role JSON as the script sends it, with capitalised keys and every value a string; the
     * expected log lines below show the QuickSDK name each key is mapped to.
     */
    private static final String ROLE = "{\"ServerID\":\"s1\",\"ServerName\":\"Server 1\",\"RoleName\":\"Ann\",\"RoleID\":\"r9\","
            + "\"RoleCreateTime\":\"1700000000\",\"UserLevel\":\"12\",\"VipLevel\":\"3\",\"Balance\":\"50\",\"PartyName\":\"Owls\","
            + "\"PartyID\":\"p2\",\"RoleGender\":\"f\",\"RolePower\":\"900\",\"PartyRoleID\":\"1\",\"PartyRoleName\":\"chief\","
            + "\"ProfessionID\":\"7\",\"ProfessionName\":\"mage\",\"FriendList\":\"none\"}";

    @Before
    public void setUp() {
        // Creating MainGameActivity gives the agent an activity; the queue is cleared so earlier
        // output cannot match here.
        Robolectric.setupActivity(MainGameActivity.class);
        CocosJavascriptJavaBridge.evaluated.clear();
    }

    private static String next() throws InterruptedException {
        // Waits up to five seconds for the next line; a null result fails the test with a message.
        String line = CocosJavascriptJavaBridge.evaluated.poll(5, TimeUnit.SECONDS);
        assertNotNull("no script line came back", line);
        return line;
    }

    /**
     * Checks that the line calls the named callback with one single-quoted argument, then parses
     * that argument as a JSON object: for onQuickLoginSuccess('{...}') the prefix is cut off and
     * the final two characters, the quote and the parenthesis, are dropped.
     */
    private static JsonObject argument(String line, String callback) {
        String prefix = "window.SDKHelper." + callback + "('";
        assertTrue(line, line.startsWith(prefix) && line.endsWith("')"));
        return JsonParser.parseString(line.substring(prefix.length(), line.length() - 2)).getAsJsonObject();
    }

    private static String lastQuickLog() {
        // The newest line logged under the QuickSDK tag, which records the agent's latest call
        // into QuickSDK.
        return ShadowLog.getLogsForTag("QuickSDK").get(ShadowLog.getLogsForTag("QuickSDK").size() - 1).msg;
    }

    @Test
    public void initSucceedsAndFailsOnAnEmptyKey() throws InterruptedException {
        QuickSDKAgent.QuickSDKInit("12345", "key");
        assertEquals("window.SDKHelper.onQuickInitSuccess()", next());
        // Only the key is empty here, and the failure message names both fields.
        QuickSDKAgent.QuickSDKInit("12345", "");
        assertEquals("window.SDKHelper.onQuickInitFailed('productCode or productKey is empty')", next());
    }

    @Test
    public void loginSecondLoginSwitchesAndLogoutSignsOut() throws InterruptedException {
        QuickSDKAgent.QuickSDKInit("12345", "key");
        // Discards the init success line.
        next();
        QuickSDKAgent.Login();
        JsonObject user = argument(next(), "onQuickLoginSuccess");
        // The UID is "guest_" followed by the device ID.
        assertEquals("guest_" + QuickSDKAgent.GetDeviceID(), user.get("UID").getAsString());

        // A second Login while a user is signed in is reported as an account switch: the same UID
        // with a new token.
        QuickSDKAgent.Login();
        JsonObject switched = argument(next(), "onQuickSwitchAccountSuccess");
        assertEquals(user.get("UID"), switched.get("UID"));
        assertNotEquals(user.get("token"), switched.get("token"));

        QuickSDKAgent.Logout();
        assertEquals("window.SDKHelper.onQuickLogoutSuccess()", next());
        QuickSDKAgent.Logout();
        // The second logout finds no user signed in and fails.
        assertEquals("window.SDKHelper.onQuickLogoutFailed('no user is signed in')", next());
    }

    @Test
    public void setGameRoleInfoHandsEveryRoleFieldOn() {
        QuickSDKAgent.SetGameRoleInfo(ROLE, true);
        // All 17 fields of ROLE arrive under their QuickSDK names, for example RoleName as
        // gameRoleName and FriendList as friendlist, and create=true is passed through.
        assertEquals("setGameRoleInfo create=true {serverID=s1, serverName=Server 1, gameRoleName=Ann, gameRoleID=r9, "
                + "gameBalance=50, vipLevel=3, gameUserLevel=12, partyName=Owls, roleCreateTime=1700000000, partyId=p2, "
                + "gameRoleGender=f, gameRolePower=900, partyRoleId=1, partyRoleName=chief, professionId=7, profession=mage, "
                + "friendlist=none}", lastQuickLog());
    }

    @Test
    public void payIsUnpaidUnlessTheTestMarksItPaid() throws InterruptedException {
        QuickSDKAgent.QuickSDKInit("12345", "key");
        next();
        // Count and Amount are JSON numbers and Price is a double; ExtrasParams contains a single
        // quote, which the success line must carry back intact.
        String order = "{\"OrderID\":\"o-1\",\"GoodsName\":\"gems\",\"Count\":2,\"Amount\":12,\"GoodsID\":\"g1\","
                + "\"GoodsDesc\":\"60 gems\",\"ExtrasParams\":\"x'y\",\"Price\":6.0,\"CallbackURL\":\"cb\"}";
        QuickSDKAgent.Pay(ROLE, order);
        // The default payment answer is unpaid, so the first Pay fails with the order id and an
        // "order not paid" message.
        JsonObject failed = argument(next(), "onQuickPayFailed");
        assertEquals("o-1", failed.get("cpOrderID").getAsString());
        assertEquals("order not paid", failed.get("message").getAsString());
        // Amount 12 reaches QuickSDK as 12.0, and a payment passes only nine role fields, against
        // seventeen for SetGameRoleInfo.
        assertEquals("pay {cpOrderID=o-1, goodsName=gems, count=2, amount=12.0, goodsID=g1, goodsDesc=60 gems, price=6.0, "
                + "extrasParams=x'y, callbackUrl=cb} role {serverID=s1, serverName=Server 1, gameRoleName=Ann, gameRoleID=r9, "
                + "roleCreateTime=1700000000, gameUserLevel=12, vipLevel=3, gameBalance=50, partyName=Owls}", lastQuickLog());

        // Makes the next Pay be answered as paid; the finally block restores the default so later
        // tests see unpaid again.
        Payment.getInstance().setAnswerPaid(true);
        try {
            QuickSDKAgent.Pay(ROLE, order);
            JsonObject paid = argument(next(), "onQuickPaySuccess");
            assertEquals("o-1", paid.get("cpOrderID").getAsString());
            assertEquals("x'y", paid.get("extrasParams").getAsString());
        } finally {
            Payment.getInstance().setAnswerPaid(false);
        }
    }

    @Test
    public void exitTakesTheBranchTheChannelPicks() throws InterruptedException {
        QuickSDKAgent.QuickSDKInit("12345", "key");
        next();
        QuickSDKAgent.Exit();
        // With the default setting, the agent shows its own confirm dialog, and nothing reaches
        // the script until the positive button is pressed.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(CocosJavascriptJavaBridge.evaluated.poll(200, TimeUnit.MILLISECONDS));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click so the success line can arrive.
        ShadowLooper.idleMainLooper();
        assertEquals("window.SDKHelper.onQuickExitSuccess()", next());

        // With the flag set, no new dialog appears (the latest dialog is still the first one) and
        // success comes straight back.
        QuickSDK.getInstance().setShowExitDialog(true);
        try {
            QuickSDKAgent.Exit();
            assertEquals("window.SDKHelper.onQuickExitSuccess()", next());
            assertSame(dialog, ShadowAlertDialog.getLatestDialog());
        } finally {
            QuickSDK.getInstance().setShowExitDialog(false);
        }
    }

    @Test
    public void channelGettersReadTheShippedSettings() {
        // Read from the settings shipped with the app: both channel types are 0, channel_name is
        // "official", and an unknown key gives null.
        assertEquals(0, QuickSDKAgent.GetChannelType());
        assertEquals(0, QuickSDKAgent.GetParentChannelType());
        assertEquals("official", QuickSDKAgent.GetExtrasConfig("channel_name"));
        assertNull(QuickSDKAgent.GetExtrasConfig("missing"));
    }

    @Test
    public void beforeQuickSDKInitTheScriptHearsNothing() {
        QuickSDK sdk = QuickSDK.getInstance();
        // With all four notifiers cleared, the state before QuickSDKInit, none of the calls below
        // may produce a script line.
        sdk.setLoginNotifier(null);
        sdk.setLogoutNotifier(null);
        sdk.setPayNotifier(null);
        sdk.setExitNotifier(null);
        // Keeps Exit from opening the agent's own dialog, so no button press is needed.
        sdk.setShowExitDialog(true);
        try {
            QuickSDKAgent.Login();
            QuickSDKAgent.Logout();
            QuickSDKAgent.Pay(ROLE, "{\"OrderID\":\"o-2\"}");
            QuickSDKAgent.Exit();
        } finally {
            sdk.setShowExitDialog(false);
        }
        // Runs any posted work first, so a line that arrived late would still be caught by the
        // isEmpty check.
        ShadowLooper.idleMainLooper();
        assertTrue(CocosJavascriptJavaBridge.evaluated.isEmpty());
    }
}
