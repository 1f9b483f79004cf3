/*
 * Opens the order's pay page URL with a VIEW intent, then at once reports success false with
 * status 9001, meaning pending.
 */
package com.m3839.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 微信H5支付平台: opens the order's pay page; the result comes from order queries.
 */
public final class WechatH5Platform implements PayPlatform {

    @Override
    public void pay(Activity activity, PayOrderInfo orderInfo, PayPlatformCallback callback) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(orderInfo.payParams.url)));
        callback.onResult(false, "9001", "正在等待微信支付结果");
    }
}
