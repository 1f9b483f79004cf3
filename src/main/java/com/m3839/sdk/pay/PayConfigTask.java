/*
 * Requests the pay config and always ends with exactly one onFlowFinish call carrying a config or
 * null, plus a code and message.
 */
package com.m3839.sdk.pay;

import android.app.Activity;

import com.m3839.sdk.common.flow.IFlowFinishListener;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取支付配置: fetches the pay config and ends the flow with it, or with null and the failure.
 */
public final class PayConfigTask {
    public final IFlowFinishListener<PayConfig> listener;

    public PayConfigTask(Activity activity, IFlowFinishListener<PayConfig> listener) {
        this.listener = listener;
    }

    public void start() {
        PayRequestApi.getConfig(new SimpleHttpRequestListener() {
            @Override
            public void onResult(String result) {
                try {
                    JSONObject respJson = new JSONObject(result);
                    int code = respJson.optInt("code");
                    JSONObject data = respJson.optJSONObject("data");
                    // A config is built only for code 1000 with a data object; any other code, or
                    // 1000 without data, gives null but still passes the code and msg. For
                    // example, {"code":1000} alone yields null, 1000.
                    PayConfig config = code == 1000 && data != null ? PayConfig.parse(data) : null;
                    listener.onFlowFinish(config, code, respJson.optString("msg"));
                } catch (JSONException e) {
                    // Unparseable text ends the flow with code -1 and the exception's text as the
                    // message.
                    listener.onFlowFinish(null, -1, String.valueOf(e));
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Transport errors pass their own code and message unchanged.
                listener.onFlowFinish(null, code, msg);
            }
        });
    }
}
