// Stand-in for the sign-in SDK's Extend: channel facts from the channel settings in assets, and
// the device id (ANDROID_ID, or an id kept in this app's preferences where the device has none).
package com.quicksdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class Extend {

    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public int getChannelType() {
        return Integer.parseInt(QuickSDK.getInstance().settings.getProperty("channelType", "0"));
    }

    public int getParentChannelType() {
        return Integer.parseInt(QuickSDK.getInstance().settings.getProperty("parentChannelType", "0"));
    }

    public String getExtrasConfig(String key) {
        return QuickSDK.getInstance().settings.getProperty("extra." + key);
    }

    public String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("quicksdk", Context.MODE_PRIVATE);
        id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
