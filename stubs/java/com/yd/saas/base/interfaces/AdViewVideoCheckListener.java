// Stand-in for the ad SDK's reward-check listener: hands on the id that a server would check.
package com.yd.saas.base.interfaces;

public interface AdViewVideoCheckListener {
    void onVideoCheckReward(String ad);
}
