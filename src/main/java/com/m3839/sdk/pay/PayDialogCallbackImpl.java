/*
 * Links the pay dialog to the manager: a pay tap submits the order through the manager's
 * presenter, and a dialog result is forwarded to end the flow.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.pay.ui.PayDialog;

/**
 * 支付弹窗回调: pay submits the order for the chosen channel; a result ends the flow.
 */
public final class PayDialogCallbackImpl implements PayDialog.PayDialogListener {
    public final PayDialogManager manager;

    public PayDialogCallbackImpl(PayDialogManager manager) {
        this.manager = manager;
    }

    public void onPay(PayInfo payInfo, ChannelItem item) {
        // The channel's key becomes the order's payType.
        manager.presenter.submitOrder(payInfo, item.channelKey);
    }

    public void onPayResult(PayResult result) {
        manager.onPayResult(result);
    }
}
