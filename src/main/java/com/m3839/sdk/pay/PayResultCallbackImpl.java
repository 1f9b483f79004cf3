/*
 * Keeps the dialog manager so the result dialog's buttons can continue the flow with it.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.pay.ui.PayResultDialog;

/**
 * 支付结果弹窗回调: holds the dialog manager that the result dialog's buttons go on with.
 */
public final class PayResultCallbackImpl implements PayResultDialog.PayResultListener {
    public final PayDialogManager manager;

    public PayResultCallbackImpl(PayDialogManager manager) {
        this.manager = manager;
    }
}
