/*
 * Carries one platform outcome: a success flag, a status and a readable message.
 */
package com.m3839.sdk.pay;

/**
 * 支付平台结果: status 9001 means pending; any other status is a result code.
 */
public interface PayPlatformCallback {
    void onResult(boolean success, String status, String resultInfo);
}
