// Stand-in for the ad SDK's ad types.
package com.yd.saas.base.type;

public enum AdType {
    Banner, Spread, Interstitial, RewardVideo, FullVideo, Native, Template
}
