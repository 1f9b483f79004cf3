package com.m3839.sdk.pay;

/**
 * 跟随弹窗生命周期 (PayPlatformHandler's onResume and onDestroy).
 */
public interface PayLifecycle {
}
