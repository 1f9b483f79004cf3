/*
 * Robolectric tests of the HykbPay payment flow against a local PayServer. Each test starts with a
 * fresh server, a plain Activity with the two packages the channel checks look for installed, and
 * PayManager's paying flag reset. Tests drive the dialogs by view id and advance the main looper
 * through until, which also copies server request lines into requests. They then check dialog
 * texts, listener codes, toasts and request counts. The cases cover input checks, config and order
 * failures, the launch path of each channel, result polling after the game resumes, retry,
 * releasing the SDK, and the report endpoints.
 */
package com.m3839.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.m3839.sdk.common.util.ConditionUtils;
import com.m3839.sdk.pay.bean.HykbPayInfo;
import com.m3839.sdk.pay.listener.HykbPayListener;
import com.m3839.sdk.pay.listener.HykbV2PayListener;
import com.m3839.sdk.pay.platform.alipay.ui.AliPayH5UnionPayActivity;
import com.m3839.server.PayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HykbPayTest {
    /**
     * Argument order as shown by invalidInputFailsAtOnce: goods name first, money second, cp order
     * id fourth; money 6 is displayed as "¥ 6" and cp-1 is the order id every success reports.
     */
    private static final HykbPayInfo GEMS = new HykbPayInfo("60 gems", 6, "s1", "cp-1", "x");
    /**
     * Row indexes in the channel ListView that payWith clicks.
     */
    private static final int WECHAT_H5 = 0, ALIPAY = 1, APPLET = 2, ALIPAY_H5 = 3;

    private PayServer server;
    private ActivityController<Activity> game;
    /**
     * Listener callbacks in arrival order, as "succeed <cpOrderId>" or "<code> <message>";
     * result() takes them oldest first.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Server request lines of the form "<path> <params>", copied over by until and matched by
     * count().
     */
    private final List<String> requests = new ArrayList<>();

    /**
     * Its getAssets returns the system's assets, so the SDK's config asset cannot be found.
     */
    public static class NoAssetsActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            return Resources.getSystem().getAssets();
        }
    }

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, so answerNext overrides, paid marks and channel edits
        // never carry over.
        server = PayServer.start();
        game = Robolectric.buildActivity(Activity.class).setup();
        install("com.tencent.mm");
        install("com.eg.android.AlipayGphone");
        // PayManager is a singleton; resetting its paying state keeps a payment left open by a
        // previous test from blocking this one.
        PayManager.getInstance().resetPaying();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(game.get().getPackageManager()).installPackage(info);
    }

    private void pay(Activity activity, HykbPayInfo payInfo) {
        HykbPay.pay(activity, payInfo, new HykbV2PayListener() {
            @Override
            public void onSucceed(HykbPayInfo info) {
                results.add("succeed " + info.cpOrderId);
            }

            @Override
            public void onFailed(HykbPayInfo info, int code, String message) {
                results.add(code + " " + message);
            }
        });
    }

    private void until(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 100 ms looper time plus a 5 ms real sleep, which gives the server
        // and background threads wall time: 40 s of looper time and about 2 s of sleep in all.
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
            // Drained every round, so count() sees every request received so far.
            server.requests.drainTo(requests);
            if (done.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }

    private View view(int id) {
        // Looks ids up in whichever dialog was shown last, so once a result, retry or tip dialog
        // opens, ids resolve there.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private void showing(int id) throws InterruptedException {
        // The id tells the pay, result, retry and tip dialogs apart, so waiting for it waits for
        // the right dialog.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && view(id) != null);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Starts a payment and waits for the pay dialog. */
    private void open() throws InterruptedException {
        pay(game.get(), GEMS);
        showing(R.id.tv_pay_btn);
    }

    private void press(int id) {
        view(id).performClick();
    }

    /** Picks the channel row and presses pay, clear of the double-click guard. */
    private void payWith(int row) {
        ListView channels = (ListView) view(R.id.lv_pay_channels);
        // Builds the row view from the adapter and clicks it, so the row's own listener selects
        // the channel.
        channels.getAdapter().getView(row, null, channels).performClick();
        // Setting the last click time to -1000 puts the previous click far enough in the past,
        // whatever the clock reads.
        ConditionUtils.lastClickTime = -1000;
        press(R.id.tv_pay_btn);
    }

    private String result() throws InterruptedException {
        until(() -> !results.isEmpty());
        return results.remove(0);
    }

    private long count(String path) {
        // Matches the path followed by a space, so a longer path that shares the prefix is not
        // counted.
        return requests.stream().filter(r -> r.startsWith(path + " ")).count();
    }

    @Test
    public void unpaidOrderPollsAfterResumeAndEndsInFailure() throws Exception {
        open();
        assertEquals("60 gems", text(R.id.tv_goods_name));
        assertEquals("¥ 6", text(R.id.tv_pay_money));
        payWith(WECHAT_H5);
        // The pay page opens only after a background answer, so the test waits for the started
        // intent.
        until(() -> shadowOf(game.get()).peekNextStartedActivity() != null);
        Intent page = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The page URL is on the local server, whose base URL is read from the hykb.pay.server
        // system property.
        assertTrue(page.getDataString(), page.getDataString().startsWith(System.getProperty("hykb.pay.server") + "/h5/wechatH5?orderId="));
        assertEquals("正在等待微信支付结果", text(R.id.tv_open_desc));
        // Three seconds pass with the game still in front, and no query is made.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        until(() -> true);
        assertEquals(0, count("/pay/query"));

        // A pause and resume act as the return from the pay page; only this starts the queries.
        game.pause().resume();
        showing(R.id.tv_back_btn);
        // Five queries, each answered unpaid, are made before the result dialog shows.
        assertEquals(5, count("/pay/query"));
        assertEquals("支付失败", text(R.id.tv_pay_status));
        assertEquals("order not paid", text(R.id.tv_time_or_reason));
        assertEquals("cp-1", text(R.id.tv_order_id));
        assertEquals(View.VISIBLE, view(R.id.tv_retry_btn).getVisibility());
        // No callback yet: the listener hears the outcome only when the result dialog's back
        // button is pressed.
        assertTrue(results.isEmpty());
        press(R.id.tv_back_btn);
        // 2199 is the code for an order still unpaid after polling; the ALIPAY row reports 4000
        // instead, as alipayAnswersUnpaidWithoutRetry shows.
        assertEquals("2199 order not paid", result());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Exactly one result report reaches the server.
        until(() -> count("/pay/report/result") == 1);
    }

    @Test
    public void paidOrderEndsInSuccessForTheOneCallbackListener() throws Exception {
        final List<String> codes = new ArrayList<>();
        // The single-method HykbPayListener receives the code, message and info together in one
        // call.
        HykbPay.pay(game.get(), GEMS, (HykbPayListener) (code, message, info) -> codes.add(code + " " + message + " " + info.cpOrderId));
        showing(R.id.tv_pay_btn);
        payWith(WECHAT_H5);
        until(() -> shadowOf(game.get()).peekNextStartedActivity() != null);
        // The order id is read from the page URL's orderId parameter and marked paid on the server
        // before the game resumes.
        server.markPaid(shadowOf(game.get()).getNextStartedActivity().getData().getQueryParameter("orderId"));
        game.pause().resume();
        showing(R.id.tv_back_btn);
        assertEquals("支付成功", text(R.id.tv_pay_status));
        assertEquals(View.GONE, view(R.id.tv_retry_btn).getVisibility());
        press(R.id.tv_back_btn);
        // Success reaches this listener once, with code 9000 and message "paid".
        assertEquals("[9000 paid cp-1]", codes.toString());
    }

    @Test
    public void missingConfigAssetStopsWithAToastAndNoCallback() throws Exception {
        // Without the config asset, the payment stops before any network call.
        pay(Robolectric.buildActivity(NoAssetsActivity.class).setup().get(), GEMS);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("SDK"));
        assertTrue(results.isEmpty());
        // A toast mentioning SDK, no callback and no /pay/config request.
        assertEquals(0, count("/pay/config"));
    }

    @Test
    public void invalidInputFailsAtOnce() throws Exception {
        pay(game.get(), new HykbPayInfo("", 6, "s1", "cp-1", "x"));
        pay(game.get(), new HykbPayInfo("60 gems", 0, "s1", "cp-1", "x"));
        pay(game.get(), new HykbPayInfo("60 gems", 6, "s1", null, "x"));
        // Each bad field fails at once with 3004 and a message naming the field, with no waiting
        // needed.
        assertEquals("[3004 goodsName is empty, 3004 money must be above 0, 3004 cpOrderId is empty]", results.toString());
    }

    @Test
    public void aSecondPayWhilePayingIsIgnoredUntilTheFirstEnds() throws Exception {
        open();
        List<String> second = new ArrayList<>();
        // Started while the first dialog is open; it gets no callback, neither now nor when the
        // first payment ends.
        HykbPay.pay(game.get(), GEMS, (HykbPayListener) (code, message, info) -> second.add(code + " " + message));
        press(R.id.iv_pay_close);
        // Closing the pay dialog fails the first payment with 3001.
        assertEquals("3001 pay dialog closed", result());
        assertTrue(results.isEmpty());
        assertTrue(second.toString(), second.isEmpty());
        open();
        // A new payment can start afterwards and fetches the config again, which makes two config
        // requests in all.
        assertEquals(2, count("/pay/config"));
    }

    @Test
    public void configFetchFailureEndsThePayment() throws Exception {
        // The config answer's code and msg pass straight through to the listener.
        server.answerNext("/pay/config", "{\"code\":2001,\"msg\":\"no config\"}");
        pay(game.get(), GEMS);
        assertEquals("2001 no config", result());
        // With the server stopped, the connection fails and the code is -1, followed by the text
        // of a java.net exception.
        server.stop();
        pay(game.get(), GEMS);
        assertTrue(result().startsWith("-1 java.net."));
    }

    @Test
    public void maintenanceConfigEndsThePayment() throws Exception {
        // With the first configured channel changed to "bank", the config leads to 3003 and a
        // toast with the same message.
        server.channels.set(0, "bank");
        pay(game.get(), GEMS);
        assertEquals("3003 payment is under maintenance", result());
        assertEquals("payment is under maintenance", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void channelChecksKeepTheDialogOpen() throws Exception {
        open();
        // Each failed check shows a toast and keeps the dialog open, so the next payWith works on
        // the same dialog.
        shadowOf(game.get().getPackageManager()).removePackage("com.tencent.mm");
        payWith(APPLET);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请安装微信"));
        shadowOf(game.get().getPackageManager()).removePackage("com.eg.android.AlipayGphone");
        payWith(ALIPAY_H5);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请安装支付宝"));
        ConnectivityManager connectivity = (ConnectivityManager) game.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the check fails before any order is placed and the channel list
        // stays visible.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        payWith(ALIPAY);
        assertEquals(game.get().getString(R.string.hykb_common_network_bad), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view(R.id.ll_pay_channels).getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        payWith(ALIPAY);
        // A second press right after payWith places no second order, as the single /pay/order
        // request below shows.
        press(R.id.tv_pay_btn);
        // Once an order is under way, the channel list hides and the opening text is shown.
        assertEquals(View.GONE, view(R.id.ll_pay_channels).getVisibility());
        assertEquals("正在打开支付宝支付", text(R.id.tv_open_desc));
        showing(R.id.tv_back_btn);
        assertEquals(1, count("/pay/order"));
        assertTrue(results.isEmpty());
    }

    @Test
    public void submitCodesEndThePayment() throws Exception {
        // For 2102, data.maintenanceContent is reported as the message instead of msg.
        server.answerNext("/pay/order", "{\"code\":2102,\"msg\":\"busy\",\"data\":{\"maintenanceContent\":\"back at 10\"}}");
        open();
        payWith(WECHAT_H5);
        assertEquals("2102 back at 10", result());
        server.answerNext("/pay/order", "{\"code\":2003,\"msg\":\"closed for now\"}");
        open();
        payWith(WECHAT_H5);
        // 2003 is reported as 3003 with the server's msg.
        assertEquals("3003 closed for now", result());
        server.answerNext("/pay/order", "{\"code\":2001,\"msg\":\"bad order\"}");
        open();
        payWith(WECHAT_H5);
        assertEquals("2001 bad order", result());
        // 2001 passes through unchanged, and its msg is also shown as a toast.
        assertEquals("bad order", ShadowToast.getTextOfLatestToast());
        server.answerNext("/pay/order", "busy");
        open();
        payWith(WECHAT_H5);
        // A body that is not JSON fails with -1 and the parser's exception text.
        assertTrue(result().startsWith("-1 org.json.JSONException"));

        // 2106 carries a tip dialog: tips, content, a link and a list of buttons.
        server.answerNext("/pay/order", "{\"code\":2106,\"msg\":\"limit\",\"data\":{\"tips\":\"Limit reached\",\"content\":\"No more today\","
                + "\"link\":{\"name\":\"Rules\",\"url\":\"https://example.org/rules\"},\"buttons\":[{\"name\":\"OK\",\"action\":\"close\"}]}}");
        open();
        payWith(WECHAT_H5);
        showing(R.id.tv_tip_title);
        assertEquals("No more today", text(R.id.tv_tip_content));
        press(R.id.tv_tip_link);
        // The link opens its URL by starting an activity.
        assertEquals("https://example.org/rules", shadowOf(game.get()).getNextStartedActivity().getDataString());
        ((ViewGroup) view(R.id.ll_tip_buttons)).getChildAt(0).performClick();
        // The button with the close action ends the payment with 2106, using the tips text as the
        // message.
        assertEquals("2106 Limit reached", result());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void malformedQueryAnswerShowsAFailedResult() throws Exception {
        open();
        payWith(WECHAT_H5);
        until(() -> shadowOf(game.get()).peekNextStartedActivity() != null);
        server.answerNext("/pay/query", "busy");
        game.pause().resume();
        showing(R.id.tv_back_btn);
        // An answer that cannot be parsed shows as a failed result whose reason is the exception
        // text.
        assertTrue(text(R.id.tv_time_or_reason).startsWith("org.json.JSONException"));
    }

    @Test
    public void alipayAnswersUnpaidWithoutRetry() throws Exception {
        open();
        payWith(ALIPAY);
        // No pay page and no resume are needed: the result dialog follows straight after the
        // order.
        showing(R.id.tv_back_btn);
        assertEquals("order not paid", text(R.id.tv_time_or_reason));
        // No retry button unless the server lists the channel as a retry channel, which
        // retryUnpaidAlipay does.
        assertEquals(View.GONE, view(R.id.tv_retry_btn).getVisibility());
        press(R.id.tv_back_btn);
        assertEquals("4000 order not paid", result());
        until(() -> count("/pay/report/result") == 1);
        // The report carries the server's order id hykb1 and the failure text.
        assertTrue(requests.toString(), requests.toString().contains("/pay/report/result {orderId=hykb1, result=order not paid}"));
    }

    @Test
    public void appletOrderIsQueriedByItsMark() throws Exception {
        open();
        payWith(APPLET);
        until(() -> shadowOf(game.get()).peekNextStartedActivity() != null);
        // The page is a deep link built from the order id hykb1.
        assertEquals("weixin://dl/business/?t=hykb1", shadowOf(game.get()).getNextStartedActivity().getDataString());
        server.markPaid("hykb1");
        game.pause().resume();
        showing(R.id.tv_back_btn);
        press(R.id.tv_back_btn);
        assertEquals("succeed cp-1", result());
        // This order is queried by its mark, "mark-hykb1", rather than by orderId.
        assertTrue(requests.toString(), requests.contains("/pay/query {mark=mark-hykb1}"));
    }

    @Test
    public void alipayH5OpensItsPayPageAndPolls() throws Exception {
        open();
        payWith(ALIPAY_H5);
        until(() -> shadowOf(game.get()).peekNextStartedActivity() != null);
        Intent page = shadowOf(game.get()).getNextStartedActivity();
        // The started intent opens AliPayH5UnionPayActivity, whose WebView, the first child of its
        // content view, loads the key_url extra.
        AliPayH5UnionPayActivity h5 = Robolectric.buildActivity(AliPayH5UnionPayActivity.class, page).setup().get();
        WebView webView = (WebView) ((ViewGroup) h5.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(page.getStringExtra("key_url"), shadowOf(webView).getLastLoadedUrl());
        // Code 2160 counts as paid, so the flow ends in success.
        server.answerNext("/pay/query", "{\"code\":2160,\"msg\":\"paid before\"}");
        game.pause().resume();
        showing(R.id.tv_back_btn);
        press(R.id.tv_back_btn);
        assertEquals("succeed cp-1", result());
    }

    /** An unpaid Alipay order, with alipay a retry channel, up to the retry dialog. */
    private void retryUnpaidAlipay() throws InterruptedException {
        // Listing "alipay" as a retry channel makes the retry button show on the failed result.
        server.retryChannels.add("alipay");
        open();
        payWith(ALIPAY);
        showing(R.id.tv_back_btn);
        press(R.id.tv_retry_btn);
        // The retry dialog is told apart by its close icon.
        showing(R.id.iv_pay_close);
    }

    @Test
    public void retryShowsForARetryChannelAndQueriesTheOrderAgain() throws Exception {
        retryUnpaidAlipay();
        assertEquals("60 gems", text(R.id.tv_goods_name));
        // The retry dialog queries the order on its own and falls back to a failed result with a
        // retry button; by then five queries have been counted.
        showing(R.id.tv_retry_btn);
        assertEquals(5, count("/pay/query"));
        assertEquals("支付失败", text(R.id.tv_pay_status));
        press(R.id.tv_retry_btn);
        showing(R.id.iv_pay_close);
        // Marked paid while the second retry is polling, so a later query sees it and the result
        // turns to success.
        server.markPaid("hykb1");
        showing(R.id.tv_back_btn);
        assertEquals("支付成功", text(R.id.tv_pay_status));
        press(R.id.tv_back_btn);
        assertEquals("succeed cp-1", result());
    }

    @Test
    public void closingTheRetryDialogDuringAQueryIsTheLastCallback() throws Exception {
        retryUnpaidAlipay();
        // The close comes after the first retry query, so the count staying at 1 shows that
        // polling stops.
        until(() -> count("/pay/query") == 1);
        press(R.id.iv_pay_close);
        for (int i = 0; i < 80; i++) {
            // Each until(() -> true) is one round, so 80 rounds give 8 s of looper time for a late
            // query or callback to show up.
            until(() -> true);
        }
        // 3002 is the only callback; the stopped polling adds no result of its own.
        assertEquals("[3002 pay retry dialog closed]", results.toString());
        assertEquals(1, count("/pay/query"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void contactQqLinkCopiesTheNumber() throws Exception {
        open();
        payWith(ALIPAY);
        showing(R.id.tv_back_btn);
        press(R.id.tv_contact_problem);
        CharSequence contact = ((TextView) view(R.id.tv_contact_problem)).getText();
        assertEquals("订单有疑问，可以联系QQ：10001", contact.toString());
        ClickableSpan[] spans = ((Spanned) contact).getSpans(0, contact.length(), ClickableSpan.class);
        // The clickable span starts at index 13, the first digit of the number, after 13
        // characters of text.
        assertEquals(13, ((Spanned) contact).getSpanStart(spans[0]));
        spans[0].onClick(view(R.id.tv_contact_problem));
        ClipboardManager clipboard = (ClipboardManager) game.get().getSystemService(Context.CLIPBOARD_SERVICE);
        // Clicking the span copies only the digits to the clipboard.
        assertEquals("10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void releaseSdkDropsTheCallback() throws Exception {
        pay(game.get(), GEMS);
        // Released before the dialog appears; the paying flag must still clear, or the open()
        // below would never show a dialog.
        HykbPay.releaseSDK();
        until(() -> !PayManager.getInstance().isPaying.get());
        open();
        // Released while the dialog is open, so closing it afterwards gives no callback.
        HykbPay.releaseSDK();
        press(R.id.iv_pay_close);
        until(() -> true);
        assertTrue(results.isEmpty());
        // A later payment still opens, so releasing the SDK does not block new payments.
        open();
    }

    @Test
    public void reportsReachTheServer() throws Exception {
        HykbPay.reportNotifyGoods("g-1", "hykb9", "gems60");
        HykbPay.unityCallBackReport("hykb9");
        // Both reports are sent in the background, and until waits for one of each.
        until(() -> count("/pay/report/callback") == 1 && count("/pay/report/goods") == 1);
        // The arguments go out under the names gameOrderId, orderId and cpGoodsId, in that order.
        assertTrue(requests.contains("/pay/report/goods {cpGoodsId=gems60, gameOrderId=g-1, orderId=hykb9}"));
        assertTrue(requests.contains("/pay/report/callback {orderId=hykb9}"));
    }
}
