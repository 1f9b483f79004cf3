/*
 * Passes the dialog flow's final PayResult on to the PayManager.
 */
package com.m3839.sdk.pay;

/**
 * 弹窗流程的最终结果, handed to the PayManager.
 */
public final class PayDialogResultListener {
    public final PayManager manager;

    public PayDialogResultListener(PayManager manager) {
        this.manager = manager;
    }

    public void onPayResult(PayResult result) {
        manager.onPayResult(result);
    }
}
