// Stand-in for MBridge's bid reward video: an MBRewardVideoHandler that loads with a bid token.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBBidRewardVideoHandler extends MBRewardVideoHandler {
    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void loadFromBid(String token) {
        load(true, token);
    }

    public boolean isBidReady() {
        return isReady();
    }

    public void showFromBid(String token) {
        show();
    }
}
