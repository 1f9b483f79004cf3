/*
 * Builds every payment server call as a POST to the base address plus a path. The config, order
 * and query calls take a listener from the caller; the report calls use their own listener, which
 * only logs failures.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.http.HttpManager;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付接口: the payment server's calls. The server's address is the setting hykb.pay.server.
 */
public final class PayRequestApi {
    public static final String SERVER_SETTING = "hykb.pay.server";

    public static void post(String path, Map<String, String> params, SimpleHttpRequestListener listener) {
        // The base address comes from the system property, so with the property unset the URL is
        // the bare path, such as /pay/config.
        HttpManager.post(System.getProperty(SERVER_SETTING, "") + path, params, listener);
    }

    public static void getConfig(SimpleHttpRequestListener listener) {
        // Sends an empty parameter map; the config needs no input.
        post("/pay/config", new HashMap<String, String>(), listener);
    }

    public static void submitOrder(PayInfo payInfo, String payType, SimpleHttpRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("goodsName", payInfo.goodsName);
        // For example, money 600 is sent as the text "600".
        params.put("money", String.valueOf(payInfo.money));
        params.put("server", payInfo.server);
        // The caller's orderId is sent under the cpOrderId key.
        params.put("cpOrderId", payInfo.orderId);
        params.put("ext", payInfo.ext);
        params.put("payType", payType);
        post("/pay/order", params, listener);
    }

    public static void queryOrder(String orderId, String key, SimpleHttpRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        // The caller chooses which parameter name carries the order id.
        params.put(key, orderId);
        post("/pay/query", params, listener);
    }

    /**
     * Unlike the other calls, this one is an instance method.
     */
    public void reportPayResult(String orderId, String result) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("result", result);
        report("/pay/report/result", params);
    }

    public static void reportNotifyGoods(String gameOrderId, String orderId, String cpGoodsId) {
        Map<String, String> params = new HashMap<>();
        params.put("gameOrderId", gameOrderId);
        params.put("orderId", orderId);
        params.put("cpGoodsId", cpGoodsId);
        report("/pay/report/goods", params);
    }

    public static void unityCallBackReport(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        report("/pay/report/callback", params);
    }

    /**
     * Fire and forget: no success handling, and a failure is logged with the path, code and
     * message.
     */
    public static void report(final String path, Map<String, String> params) {
        post(path, params, new SimpleHttpRequestListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.i("PayRequestApi", path + " failed " + code + ":" + msg);
            }
        });
    }
}
