/*
 * Parses the config data object into lists and a QQ string, never null: missing arrays become
 * empty lists.
 */
package com.m3839.sdk.pay;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付配置: the channels the pay dialog offers, the channels whose failed payments may be
 * queried again, and the QQ number for order questions.
 */
public final class PayConfig {
    public List<String> channels;
    public List<String> retryChannels;
    public String contactQq;

    public static PayConfig parse(JSONObject data) {
        PayConfig config = new PayConfig();
        // optJSONArray yields null for a missing or non-array key, which toList turns into an
        // empty list.
        config.channels = toList(data.optJSONArray("channels"));
        config.retryChannels = toList(data.optJSONArray("retryChannels"));
        // optString gives an empty string when contactQq is absent.
        config.contactQq = data.optString("contactQq");
        return config;
    }

    public static List<String> toList(JSONArray array) {
        List<String> list = new ArrayList<>();
        // The null check inside the loop condition makes a null array produce an empty list;
        // optString turns non-string entries into their text.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
