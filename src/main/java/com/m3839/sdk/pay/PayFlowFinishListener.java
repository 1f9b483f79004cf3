package com.m3839.sdk.pay;

import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.flow.IFlowFinishListener;

/**
 * 支付流程结束回调
 */
public final class PayFlowFinishListener implements IFlowFinishListener<PayConfig> {
    public final PayManager manager;

    public PayFlowFinishListener(PayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFlowFinish(PayConfig data, int code, String msg) {
        // Non-null data is the fetched pay config. It is stored on the manager before the pay
        // dialog flow reads it from there. Once the SDK was released (no activity), the flow ends
        // here instead.
        if (data != null && manager.activity != null) {
            manager.payConfig = data;
            PayManager.startPayDialog(manager);
        } else {
            // The paying flag is cleared first so a new pay call is accepted, then the code and
            // msg are reported.
            manager.resetPaying();
            if (PayManager.getCallback(manager) != null) {
                PayManager.getCallback(manager).onFailureListener(new CommonRespCodeBean(code, msg));
            }
        }
    }
}
