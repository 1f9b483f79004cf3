/*
 * Holds a placed order parsed from the server's reply JSON. parseOrder fills the order id, pay
 * type and pay parameters, reading only the parameter keys that belong to that pay type;
 * parsePopInfo fills the tip, text, link and buttons of a pop-up instead. PaySubmitListener calls
 * parseOrder for code 1000 and parsePopInfo for code 2106.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.bean.PopButtonInfo;
import com.m3839.sdk.common.bean.PopLinkInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付订单的信息
 */
public final class PayOrderInfo {
    public String orderId;     // 订单号
    public String payType;     // 支付方式
    public PayParams payParams; // 支付参数
    public String tips;        // 提示语
    public String content;     // 弹窗文案
    public PopLinkInfo link;   // 弹窗里的跳转链接
    /**
     * Raw list; parsePopInfo adds only PopButtonInfo items to it.
     */
    public ArrayList buttons;  // 弹窗按钮

    public void parseOrder(JSONObject data) {
        // A null data object leaves every field null.
        if (null == data) return;
        orderId = data.optString("orderId");
        payType = data.optString("payType");
        JSONObject payParamsJson = data.optJSONObject("payParams");
        String channel = payType;
        if (payParamsJson != null) {
            // payParams is created whenever the JSON has it, even for an unknown pay type, in
            // which case all of its fields stay null.
            payParams = new PayParams();
            if ("wechatH5".equals(channel) || "alipayH5".equals(channel)) {
                payParams.url = payParamsJson.optString("url");
            } else if ("alipay".equals(channel)) {
                payParams.params = payParamsJson.optString("params");
            } else if ("applet".equals(channel)) {
                // The JSON key is all lowercase, unlike the field name.
                payParams.openLink = payParamsJson.optString("openlink");
                payParams.ext = payParamsJson.optString("ext");
            }
        }
    }

    public void parsePopInfo(JSONObject data) {
        tips = data.optString("tips");
        content = data.optString("content");
        JSONObject linkJson = data.optJSONObject("link");
        if (null != linkJson) {
            String name = linkJson.optString("name");
            String url = linkJson.optString("url");
            link = new PopLinkInfo(name, url, "");
        }

        // buttons stays null when the key is absent, and becomes an empty list for an empty array.
        JSONArray array = data.optJSONArray("buttons");
        if (array != null) {
            buttons = new ArrayList();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject json = array.optJSONObject(i);
                String name = json.optString("name");
                String action = json.optString("action");
                PopButtonInfo buttonInfo = new PopButtonInfo(name, action);
                buttons.add(buttonInfo);
            }
        }
    }

    public static final class PayParams {
        public String params; // alipay
        public String url;
        public String openLink; // applet
        public String ext; // applet
    }
}
