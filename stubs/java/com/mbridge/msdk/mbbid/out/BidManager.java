// Stand-in for MBridge's bidding helper: the buyer id that a bid request carries, for the app the
// SDK was initialized with on this device's package.
package com.mbridge.msdk.mbbid.out;

import android.content.Context;

import com.mbridge.msdk.MBridgeSDK;

public class BidManager {
    /**
     * Throws when the SDK is not initialized.
     */
    public static String getBuyerUid(Context context) {
        String appId = MBridgeSDK.getInitializedAppId();
        if (appId == null) {
            throw new IllegalStateException("MBridge SDK is not initialized");
        }
        return appId + "." + context.getPackageName();
    }
}
