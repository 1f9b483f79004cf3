/*
 * Checks a PayInfo before payment and reports the first fault to the callback.
 */
package com.m3839.sdk.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.m3839.sdk.common.bean.CommonRespCodeBean;

/**
 * 支付参数校验
 */
public final class PayValidator {
    public static final int CODE_INVALID_INPUT = 3004;

    /**
     * Returns true, after handing the fault to the callback, when the input cannot be paid.
     */
    public static boolean check(Activity activity, PayInfo payInfo, PayCallback callback) {
        // Checks run in order goodsName, money, orderId, and the first failure wins: money 0 with
        // an empty orderId reports only the money fault.
        String fault = null;
        if (TextUtils.isEmpty(payInfo.goodsName)) {
            fault = "goodsName is empty";
        } else if (payInfo.money <= 0) {
            fault = "money must be above 0";
        } else if (TextUtils.isEmpty(payInfo.orderId)) {
            fault = "cpOrderId is empty";
        }
        if (fault == null) {
            return false;
        }
        // A null callback still gets true back; the fault is simply not reported.
        if (callback != null) {
            callback.onFailureListener(new CommonRespCodeBean(CODE_INVALID_INPUT, fault));
        }
        return true;
    }
}
