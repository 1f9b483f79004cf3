/*
 * Cocos game activity started by the splash screen; it hands itself to QuickSDKAgent and
 * TradPlusAgent but requests no permissions. Each agent call is wrapped on its own, so a throw
 * from the first is logged and the second still runs.
 */
package com.daldatra.sdk_for_cocos;

import android.os.Bundle;
import android.util.Log;

import com.cocos.lib.CocosActivity;

public class MainGameActivity extends CocosActivity {
    private static final String TAG = "MainGameActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: 绕过权限申请的启动链");
        try {
            QuickSDKAgent.onCreate(this);
        } catch (Throwable t) {
            Log.w(TAG, "QuickSDKAgent.onCreate failed", t);
        }
        try {
            TradPlusAgent.onCreate(this);
        } catch (Throwable t) {
            Log.w(TAG, "TradPlusAgent.onCreate failed", t);
        }
    }
}
