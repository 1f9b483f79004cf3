/*
 * View and Model of order submission: PayPresenter sits between them, and PayDialogManager is the
 * view.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * 下单的 View 与 Model
 */
public interface PayContract {
    interface PayView {
        boolean isFinishing();

        void onSuccess(PayOrderInfo orderInfo);

        void showError(int code, String msg);

        void showMaintenance(String msg);

        /**
         * Called when the order answer needs a tip popup instead of a payment.
         */
        void onPayNeeded(PayOrderInfo orderInfo);
    }

    interface PayModel {
        void submitOrder(PayInfo payInfo, String payType, OnRequestListener listener);
    }
}
