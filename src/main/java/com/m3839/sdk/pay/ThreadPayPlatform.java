/*
 * Starts the payment on a new thread, so PayRunnable runs off the calling thread.
 */
package com.m3839.sdk.pay;

import android.app.Activity;

/**
 * 在子线程中拉起支付的平台
 */
public final class ThreadPayPlatform implements PayPlatform {

    @Override
    public void pay(Activity activity, PayOrderInfo orderInfo, PayPlatformCallback callback) {
        new Thread(new PayRunnable(activity, orderInfo, callback)).start();
    }
}
