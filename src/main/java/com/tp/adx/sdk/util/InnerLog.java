/*
 * Thin wrappers over Android verbose logging, with a fixed tag when the caller gives none.
 */
package com.tp.adx.sdk.util;

import android.util.Log;

public class InnerLog {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void v(String msg) {
        Log.v("InnerSDK", msg);
    }
}
