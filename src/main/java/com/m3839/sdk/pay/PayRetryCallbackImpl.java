/*
 * Forwards a retry dialog's result to the dialog manager held by the result callback.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.pay.ui.PayRetryDialog;

/**
 * 支付重试弹窗回调: a result ends the flow.
 */
public final class PayRetryCallbackImpl implements PayRetryDialog.PayRetryListener {
    public final PayResultCallbackImpl callback;

    public PayRetryCallbackImpl(PayResultCallbackImpl callback) {
        this.callback = callback;
    }

    public void onRetryResult(PayResult result) {
        // Reaches the manager through the result callback, so both dialogs end the flow the same
        // way.
        callback.manager.onPayResult(result);
    }
}
