// Stand-in for the ad SDK's ad source: one network's app and slot for a request, its bid token
// when the network bids, and the bidding fields an adapter fills before a bid.
package com.yd.saas.common.saas.bean;

public class AdSource {
    public String app_id;
    public String app_key;
    public String slot_id;
    public boolean isSDKBidAd;
    public String token;
    public String buyer_id;
    public String sdk_info;
    public int adSizeW;
    public int adSizeH;
    public int price;

    public int getPrice() {
        return price;
    }
}
