/*
 * Turns an order query's server answer or request failure into one onPayFinished call on the
 * model's PayPlatformHandler. Both paths check isDestroyed first.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * 查询订单结果: an answer or a failure both finish the query round, unless the handler was released
 * meanwhile; then the answer is dropped.
 */
public final class OrderQueryListener implements OnRequestListener {
    public final PayOrderQueryModel model;

    public OrderQueryListener(PayOrderQueryModel model) {
        this.model = model;
    }

    @Override
    public void loadSuccess(Object o) {
        BaseBean bean = (BaseBean) o;
        if (model.handler.isDestroyed) return;
        // A server answer passes its own code and message, handled the same way as a failure's
        // code and message.
        model.handler.onPayFinished(bean.getCode(), bean.getMsg());
    }

    @Override
    public void loadFailure(int code, String msg) {
        if (model.handler.isDestroyed) return;
        model.handler.onPayFinished(code, msg);
    }
}
