/*
 * Reports a payment's outcome through two methods; only the failure method carries a code and
 * message.
 */
package com.m3839.sdk.pay.listener;

import com.m3839.sdk.pay.bean.HykbPayInfo;

/**
 * 支付结果回调, success and failure apart.
 */
public interface HykbV2PayListener {
    void onSucceed(HykbPayInfo payInfo);

    void onFailed(HykbPayInfo payInfo, int code, String message);
}
