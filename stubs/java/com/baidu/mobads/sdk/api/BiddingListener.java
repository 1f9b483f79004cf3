// Stand-in for Baidu's answer to a bidding report.
package com.baidu.mobads.sdk.api;

import java.util.Map;

public interface BiddingListener {
    void onBiddingResult(boolean ok, String msg, Map<String, Object> extra);
}
