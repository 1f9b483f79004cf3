/*
 * Pays through HykbPay.pay against a PayServer that is started first and stopped last, and drives
 * the dialogs by clicking their views. The helper until pumps the main looper while the server
 * answers on other threads. payWith picks a channel row and presses pay, and press waits for a
 * dialog holding a given view, prints its text fields and clicks that view. Three orders run in
 * turn (not paid, retried but still unpaid, closed), and the server's recorded requests are
 * printed at the end.
 */
package com.m3839.sdk.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.m3839.sdk.pay.bean.HykbPayInfo;
import com.m3839.sdk.pay.listener.HykbPayListener;
import com.m3839.sdk.pay.listener.HykbV2PayListener;
import com.m3839.server.PayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Pays as a game does through HykbPay.pay, with the payment server stand-in running: presses
 * through the dialogs and prints each dialog and callback. Run: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class HykbPayExample {
    /**
     * The server's retryChannels and requests are read by the test, so the instance is kept for
     * the whole run and stopped at its end.
     */
    private PayServer server;
    private ActivityController<Activity> game;

    /**
     * Checks the condition up to 400 times, each round idling 100 ms of looper time and sleeping 5
     * ms of real time so threads off the looper can answer. If the condition never holds, it
     * returns without error and the caller goes on regardless.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    /** Waits for the dialog that shows this view, prints its texts and presses the view. */
    private static void press(int id) throws InterruptedException {
        // The wait needs a showing dialog that already contains the view, because an earlier
        // dialog may still be the latest while the next one is on its way.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder texts = new StringBuilder();
        // Only those of the four text views present in this dialog are printed, so one list serves
        // whichever dialog is showing.
        for (int text : new int[]{R.id.tv_goods_name, R.id.tv_pay_money, R.id.tv_pay_status, R.id.tv_time_or_reason}) {
            if (dialog.findViewById(text) != null) {
                texts.append(" [").append(((TextView) dialog.findViewById(text)).getText()).append(']');
            }
        }
        // A pressed view that is not a TextView, such as the close image, is printed as "close".
        TextView pressed = dialog.findViewById(id) instanceof TextView ? dialog.findViewById(id) : null;
        System.out.println("  dialog" + texts + ", pressing " + (pressed != null ? pressed.getText() : "close"));
        dialog.findViewById(id).performClick();
    }

    private void payWith(int row) throws InterruptedException {
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.lv_pay_channels) != null);
        ListView channels = ShadowDialog.getLatestDialog().findViewById(R.id.lv_pay_channels);
        // Builds a fresh row view from the adapter and clicks it. Only a click listener the
        // adapter sets on its rows runs; the ListView's item click is not fired.
        channels.getAdapter().getView(row, null, channels).performClick();
        System.out.println("  channel: " + ((ChannelItem) channels.getAdapter().getItem(row)).title);
        press(R.id.tv_pay_btn);
        // After pay, waits for any of three outcomes: an activity started from the game, the
        // dialog gone, or a dialog with a back button.
        until(() -> shadowOf(game.get()).peekNextStartedActivity() != null || !ShadowDialog.getLatestDialog().isShowing()
                || ShadowDialog.getLatestDialog().findViewById(R.id.tv_back_btn) != null);
        Intent launched = shadowOf(game.get()).getNextStartedActivity();
        if (launched != null) {
            // A data URI is printed when the intent has one, otherwise the started component's
            // short class name.
            String opened = launched.getDataString() != null ? launched.getDataString() : launched.getComponent().getShortClassName();
            System.out.println("  opened " + opened + ", then back in the game");
            // Pausing and resuming the game stands for the player returning from the opened app.
            game.pause().resume();
        }
    }

    @Test
    public void pay() throws Exception {
        server = PayServer.start();
        game = Robolectric.buildActivity(Activity.class).setup();
        // Registers both package names with the shadow package manager so the pay flow finds them
        // installed.
        for (String app : new String[]{"com.tencent.mm", "com.eg.android.AlipayGphone"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(game.get().getPackageManager()).installPackage(info);
        }
        // HykbPayListener takes a code, a message and the pay info in one callback; the second
        // order uses HykbV2PayListener, which splits success and failure.
        HykbPayListener printer = (code, message, payInfo) -> System.out.println("  onPayResult(" + code + ", " + message + ", " + payInfo.cpOrderId + ")");

        System.out.println("> HykbPay.pay(60 gems, 6, order-1), WeChat H5, not paid");
        HykbPay.pay(game.get(), new HykbPayInfo("60 gems", 6, "s1", "order-1", "gift"), printer);
        payWith(0);
        press(R.id.tv_back_btn);

        System.out.println("> HykbPay.pay(120 gems, 12, order-2), Alipay (answers unpaid), retry, the order still unpaid");
        HykbPay.pay(game.get(), new HykbPayInfo("120 gems", 12, "s1", "order-2", ""), new HykbV2PayListener() {
            @Override
            public void onSucceed(HykbPayInfo payInfo) {
                System.out.println("  onSucceed(" + payInfo.cpOrderId + ")");
            }

            @Override
            public void onFailed(HykbPayInfo payInfo, int code, String message) {
                System.out.println("  onFailed(" + payInfo.cpOrderId + ", " + code + ", " + message + ")");
            }
        });
        // Putting the channel name on retryChannels before paying makes the server answer that
        // channel as unpaid, as the header above says, which leads to the retry button.
        server.retryChannels.add("alipay");
        payWith(1);
        press(R.id.tv_retry_btn);
        // After the retry, the next dialog must offer a back button before press is called for it.
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_back_btn) != null);
        press(R.id.tv_back_btn);

        System.out.println("> HykbPay.pay(6 gems, 1, order-3), then the close button");
        HykbPay.pay(game.get(), new HykbPayInfo("6 gems", 1, "s1", "order-3", ""), printer);
        // The third order is closed before any channel is chosen.
        press(R.id.iv_pay_close);
        HykbPay.reportNotifyGoods("order-2", "hykb2", "gems120");
        HykbPay.unityCallBackReport("hykb2");
        // The sleep gives these two reports time to reach the server before its request list is
        // printed.
        Thread.sleep(300);
        System.out.println("> the server got:");
        for (String request : server.requests) {
            System.out.println("  " + request);
        }
        server.stop();
    }
}
