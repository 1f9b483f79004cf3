/*
 * Submits an order through PayRequestApi, wrapping the caller's listener in PaySubmitListener.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * 下单 Model
 */
public final class PayOrderModel implements IBaseModel, PayContract.PayModel {
    public final String tag = "PayOrderModel";

    public PayOrderModel(PayPresenter presenter) {
    }

    /**
     * Static accessor for a model's tag.
     */
    public static String getTag(PayOrderModel model) {
        return model.tag;
    }

    @Override
    public void submitOrder(PayInfo payInfo, String payType, OnRequestListener listener) {
        // The response goes to PaySubmitListener, which gets this model and the original listener.
        PayRequestApi.submitOrder(payInfo, payType, new PaySubmitListener(this, listener));
    }
}
