/*
 * Reports every payment outcome through one method, handing back the payment's details together
 * with the code and message.
 */
package com.m3839.sdk.pay.listener;

import com.m3839.sdk.pay.bean.HykbPayInfo;

/**
 * 支付结果回调: success (9000 or 2160) and failure both arrive here, told apart by the code.
 */
public interface HykbPayListener {
    void onPayResult(int code, String message, HykbPayInfo payInfo);
}
