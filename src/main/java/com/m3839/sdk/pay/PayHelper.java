package com.m3839.sdk.pay;

/**
 * 支付辅助 (PayPlatformHandler): the dialogs hold it under this type.
 */
public interface PayHelper {
}
