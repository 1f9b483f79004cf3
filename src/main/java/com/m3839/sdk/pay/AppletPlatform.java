/*
 * Opens the order's openLink as a VIEW intent, then at once reports success false with status
 * 9001, which callers treat as pending rather than failed.
 */
package com.m3839.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 小程序支付平台: opens the order's mini program link; the result comes from order queries.
 */
public final class AppletPlatform implements PayPlatform {

    @Override
    public void pay(Activity activity, PayOrderInfo orderInfo, PayPlatformCallback callback) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(orderInfo.payParams.openLink)));
        callback.onResult(false, "9001", "正在等待小程序支付结果");
    }
}
