/*
 * Starts an activity with the order's H5 pay URL in extra "key_url", then reports status 9001 at
 * once, so PayPlatformHandler marks the order pending and learns the outcome by polling instead of
 * from this call.
 */
package com.m3839.sdk.pay;

import android.app.Activity;
import android.content.Intent;

import com.m3839.sdk.pay.platform.alipay.ui.AliPayH5UnionPayActivity;

/**
 * 支付宝H5支付平台
 */
public final class AliPayH5Platform implements PayPlatform {

    @Override
    public void pay(Activity activity, PayOrderInfo orderInfo, PayPlatformCallback callback) {
        Intent intent = new Intent(activity, AliPayH5UnionPayActivity.class);
        intent.putExtra("key_url", orderInfo.payParams.url);
        activity.startActivity(intent);
        callback.onResult(false, "9001", "\u8ba2\u5355\u5df2\u63d0\u4ea4\uff0c\u7b49\u5f85\u5904\u7406\u4e2d");
    }
}
