/*
 * One channel row: icon resource name, title and the key sent to the server as payType.
 */
package com.m3839.sdk.pay;

/**
 * 支付渠道列表的一行
 */
public final class ChannelItem {
    public final String iconName;
    public final String title;
    public final String channelKey;
    /**
     * Mutable and false by default; ChannelAdapter keeps at most one item true.
     */
    public boolean selected;

    public ChannelItem(String iconName, String title, String channelKey) {
        this.iconName = iconName;
        this.title = title;
        this.channelKey = channelKey;
    }
}
