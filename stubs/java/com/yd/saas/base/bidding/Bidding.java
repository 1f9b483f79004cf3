// Stand-in for the ad SDK's bidding type, as the SDK loads a network's bidding part by @SPI.
package com.yd.saas.base.bidding;

public interface Bidding {
}
