// Stand-in for the ad SDK's bidding outcome, which the SDK hands each bidding ad after an auction.
package com.yd.saas.base.bidding;

public interface BiddingResult extends Bidding {
    void biddingResult(boolean winBidding, int failPrice, int successPrice, int adnType);
}
