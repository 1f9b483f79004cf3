// Stand-in for the Baidu ad network's SDK set-up, behind the BD adapters: init starts the SDK for
// the app id and answers its listener later on the main thread, a success with an app id and a
// failure without.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class BDAdConfig {
    private final String appsid;
    private final BDAdInitListener listener;

    private BDAdConfig(Builder builder) {
        appsid = builder.appsid;
        listener = builder.listener;
    }

    public void init() {
        Log.d("BDAdConfig", "init appsid=" + appsid);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(appsid)) {
                listener.fail();
            } else {
                listener.success();
            }
        });
    }

    public interface BDAdInitListener {
        void success();

        void fail();
    }

    public static class Builder {
        private String appsid;
        private BDAdInitListener listener;
        private final Map<String, String> extras = new HashMap<>();

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public Builder setDialogParams(BDDialogParams params) {
            // Drops the params in this stub, where the real builder passes them to the SDK.
            return this;
        }

        public Builder putExtraParam(String key, String value) {
            extras.put(key, value);
            return this;
        }

        public Builder setBDAdInitListener(BDAdInitListener listener) {
            this.listener = listener;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(this);
        }
    }
}
