/*
 * Holds one process-wide instance, created when the class loads, whose two fields start null and
 * stay null for any reader that calls getInstance before a setter has run; nothing here orders
 * those calls.
 */
package com.tp.adx.sdk.common;

import android.content.Context;

/**
 * Module-wide state that the host hands in: the application context (TradPlusAgent.onCreate) and
 * the WeChat app id that mini program clicks need.
 */
public class GlobalInner {
    private static final GlobalInner instance = new GlobalInner();
    private Context context;
    private String wxAppId;

    public static GlobalInner getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }
}
