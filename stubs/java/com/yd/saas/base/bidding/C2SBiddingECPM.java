// Stand-in for the ad SDK's client-side bidding price of an ad.
package com.yd.saas.base.bidding;

public interface C2SBiddingECPM extends Bidding {
    int getC2SBiddingECPM();
}
