/*
 * Stores the Activity passed to onCreate and hands its application context, not the Activity
 * itself, to the GlobalInner singleton.
 */
package com.daldatra.sdk_for_cocos;

import android.app.Activity;

import com.tp.adx.sdk.common.GlobalInner;

/**
 * TradPlus 广告接入层
 */
public class TradPlusAgent {

    private static Activity activity;

    /** 由主 Activity 注入 Activity */
    public static void onCreate(Activity act) {
        activity = act;
        GlobalInner.getInstance().setContext(act.getApplicationContext());
    }
}
