/*
 * Presenter that submits an order through its model and routes the reply to the PayView.
 * submitOrder sends the PayInfo and pay type; the listener then drops the reply if the view is
 * finishing and otherwise picks the view method by code: 1000 hands over the order, 2003 shows
 * maintenance, 2106 passes the pop-up info to onPayNeeded, and other codes, 2102 included, show an
 * error.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.presenter.AbstractPresenter;

/**
 * Presenter实现类
 */
public final class PayPresenter extends AbstractPresenter implements PayContract {

    public PayPresenter(PayView view) {
        super(view);
    }

    @Override
    public IBaseModel initModel() {
        // submitOrder casts this model to PayModel, so the model returned here must implement it.
        return new PayOrderModel(this);
    }

    public void submitOrder(PayInfo payInfo, String payType) {
        ((PayModel) model).submitOrder(payInfo, payType, new OnRequestListener() {
            @Override
            public void loadSuccess(Object o) {
                PayOrderBean baseBean = (PayOrderBean) o;
                // A reply that arrives while the view is finishing is dropped without any view
                // call.
                if (!((PayView) view).isFinishing()) {
                    switch (baseBean.getCode()) {
                        case 1000:
                            ((PayView) view).onSuccess((PayOrderInfo) baseBean.getData());
                            break;
                        // Handled like the default case; PaySubmitListener has already put the
                        // maintenanceContent text into msg.
                        case 2102:
                            ((PayView) view).showError(baseBean.getCode(), baseBean.getMsg());
                            break;
                        case 2003:
                            ((PayView) view).showMaintenance(baseBean.getMsg());
                            break;
                        case 2106:
                            ((PayView) view).onPayNeeded((PayOrderInfo) baseBean.getData());
                            break;
                        default:
                            ((PayView) view).showError(baseBean.getCode(), baseBean.getMsg());
                            break;

                    }
                }
            }

            @Override
            public void loadFailure(int code, String msg) {
                if (((PayView) view).isFinishing()) return;
                ((PayView) view).showError(code, msg);
            }
        });
    }

}
