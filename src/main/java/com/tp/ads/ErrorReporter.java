/*
 * Logs a load failure and, when a listener is given, passes it on as an AdError built from the
 * same code and message.
 */
package com.tp.ads;

import com.tp.adx.open.AdError;
import com.tp.adx.open.TPInnerAdListener;
import com.tp.adx.sdk.util.InnerLog;

public final class ErrorReporter {
    public static void reportLoadFailed(int code, String msg, TPInnerAdListener listener) {
        InnerLog.v("InnerSDK", "load failed: " + code + " " + msg);
        if (listener != null) {
            listener.onAdLoadFailed(new AdError(code, msg));
        }
    }
}
