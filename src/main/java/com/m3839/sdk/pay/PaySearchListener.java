/*
 * Turns the raw reply of an order query into a BaseBean holding only code and msg and hands it to
 * the OrderQueryListener; transport errors and unparsable replies both reach its loadFailure.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付订单查询监听器，用于处理查询订单后的结果
 */
public final class PaySearchListener extends SimpleHttpRequestListener {
    public final OnRequestListener listener;

    public PaySearchListener(OrderQueryListener l) {
        listener = l;
    }

    @Override
    public void onResult(String result) {
        try {
            JSONObject respJson = new JSONObject(result);
            BaseBean baseBean = new BaseBean();
            // A missing code becomes 0 and a missing msg an empty string, as optInt and optString
            // return for absent keys.
            baseBean.setCode(respJson.optInt("code"));
            baseBean.setMsg(respJson.optString("msg"));
            LogUtils.i("PayOrderModel", "code:" + baseBean.getCode() + ":" + baseBean.getMsg());
            if (null != listener)
                listener.loadSuccess(baseBean);
        } catch (JSONException e) {
            // Malformed JSON goes to onError as -1.
            onError(-1, String.valueOf(e));
        }
    }

    @Override
    public void onError(int code, String msg) {
        LogUtils.i("PayOrderModel", "paySearch onResponseError code:" + code + ",msg:" + msg);
        if (null != listener)
            listener.loadFailure(code, msg);
    }
}
