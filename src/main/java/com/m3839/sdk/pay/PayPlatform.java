/*
 * A payment method that starts a payment for an order and reports through the callback.
 */
package com.m3839.sdk.pay;

import android.app.Activity;

/**
 * 支付平台
 */
public interface PayPlatform {
    void pay(Activity activity, PayOrderInfo orderInfo, PayPlatformCallback callback);
}
