/*
 * Parses the place-order reply into a PayOrderBean whose data is a PayOrderInfo and passes it to
 * loadSuccess whatever the response code; only transport errors and bad JSON reach loadFailure.
 * Code 1000 fills the order through parseOrder, 2106 fills pop-up info through parsePopInfo, and
 * 2102 replaces msg with the maintenance text.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付下单请求的结果处理
 */
public final class PaySubmitListener extends SimpleHttpRequestListener {
    public final OnRequestListener listener;
    public final PayOrderModel model;

    public PaySubmitListener(PayOrderModel model, OnRequestListener l) {
        this.model = model;
        this.listener = l;
    }

    @Override
    public void onResult(String result) {
        try {
            // Malformed JSON goes to onError as -1.
            JSONObject respJson = new JSONObject(result);
            PayOrderBean payOrderBean = new PayOrderBean();
            payOrderBean.setCode(respJson.optInt("code"));
            payOrderBean.setMsg(respJson.optString("msg"));
            LogUtils.i(PayOrderModel.getTag(model), "code:" + payOrderBean.getCode() + ":" + payOrderBean.getMsg());

            PayOrderInfo payOrder = new PayOrderInfo();
            // Data is attached before the code is checked, so even error replies carry a
            // PayOrderInfo, left empty unless a parse method runs.
            payOrderBean.setData(payOrder);

            JSONObject data = respJson.optJSONObject("data");
            int code = payOrderBean.getCode();
            if (code != 1000) {
                if (code == 2102) {
                    // The maintenance text replaces the server's msg, which PayPresenter then
                    // passes to showError.
                    String maintenanceContent = data.optString("maintenanceContent");
                    if (null != listener) {
                        payOrderBean.setMsg(maintenanceContent);
                        listener.loadSuccess(payOrderBean);
                    }
                } else if (code == 2106) {
                    payOrder.parsePopInfo(data);
                    listener.loadSuccess(payOrderBean);
                } else {
                    if (null != listener) {
                        listener.loadSuccess(payOrderBean);
                    }
                }
            } else {
                payOrder.parseOrder(data);
                listener.loadSuccess(payOrderBean);
            }
        } catch (JSONException e) {
            onError(-1, String.valueOf(e));
        }
    }

    @Override
    public void onError(int code, String msg) {
        LogUtils.i(PayOrderModel.getTag(model), "paySubmit onResponseError code:" + code + ",msg:" + msg);
        if (null != listener)
            listener.loadFailure(code, msg);
    }
}
