// Stand-in for the sign-in and billing SDK's Sdk: init answers through the InitNotifier, exit
// through the ExitNotifier, each only when the game set it; the activity lifecycle calls are
// accepted and logged.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public class Sdk {

    private static final Sdk INSTANCE = new Sdk();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String productCode, String productKey) {
        QuickSDK sdk = QuickSDK.getInstance();
        if (sdk.initNotifier == null) {
            return;
        }
        if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey)) {
            sdk.initNotifier.onFailed("productCode or productKey is empty", "");
        } else {
            sdk.initNotifier.onSuccess();
        }
    }

    public void exit(Activity activity) {
        if (QuickSDK.getInstance().exitNotifier != null) {
            QuickSDK.getInstance().exitNotifier.onSuccess();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { accept("onActivityResult"); }
    public void onDestroy(Activity activity) { accept("onDestroy"); }
    public void onNewIntent(Intent intent) { accept("onNewIntent"); }
    public void onPause(Activity activity) { accept("onPause"); }
    public void onRestart(Activity activity) { accept("onRestart"); }
    public void onResume(Activity activity) { accept("onResume"); }
    public void onStart(Activity activity) { accept("onStart"); }
    public void onStop(Activity activity) { accept("onStop"); }

    private void accept(String event) {
        Log.d(QuickSDK.TAG, event);
    }
}
