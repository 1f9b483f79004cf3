/*
 * Runs the Alipay SDK's payV2 with the order's params and reports success only for resultStatus
 * 9000.
 */
package com.m3839.sdk.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付: runs the payment app's SDK off the main thread and reports its result status.
 */
public final class PayRunnable implements Runnable {
    public final Activity activity;
    public final PayOrderInfo orderInfo;
    public final PayPlatformCallback callback;

    public PayRunnable(Activity activity, PayOrderInfo orderInfo, PayPlatformCallback callback) {
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.callback = callback;
    }

    @Override
    public void run() {
        // payV2 blocks until the payment app returns, which is why this is a Runnable to be run
        // off the main thread.
        Map<String, String> result = new PayTask(activity).payV2(orderInfo.payParams.params, true);
        String status = result.get("resultStatus");
        // Success only when the status equals 9000; a missing status gives false and a null
        // status.
        callback.onResult("9000".equals(status), status, result.get("memo"));
    }
}
