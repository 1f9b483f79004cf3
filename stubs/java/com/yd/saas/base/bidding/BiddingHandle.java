// Stand-in for the ad SDK's bidding preparation: before a bid request the adapter fills the
// source's bidding fields (buyer id, sdk info, ad sizes).
package com.yd.saas.base.bidding;

import android.content.Context;

import com.yd.saas.common.saas.bean.AdSource;

public interface BiddingHandle extends Bidding {
    void handleBiddingSource(Context context, AdSource adSource);
}
