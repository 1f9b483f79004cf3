/*
 * Holds the goods name, amount, server, cpOrderId and extra data of one payment; the pay listeners
 * receive this object back with their results.
 */
package com.m3839.sdk.pay.bean;

/**
 * 游戏传入的支付信息
 */
public class HykbPayInfo {
    public String goodsName;
    public int money;
    public String server;
    public String cpOrderId;
    public String ext;

    public HykbPayInfo(String goodsName, int money, String server, String cpOrderId, String ext) {
        this.goodsName = goodsName;
        this.money = money;
        this.server = server;
        this.cpOrderId = cpOrderId;
        this.ext = ext;
    }
}
