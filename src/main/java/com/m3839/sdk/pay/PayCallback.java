/*
 * The caller's pay result: a code and message on success, a response bean on failure.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.bean.CommonRespCodeBean;

/**
 * 支付结果回调
 */
public interface PayCallback {
    void onSuccessListener(int code, String msg);

    void onFailureListener(CommonRespCodeBean respCodeBean);
}
