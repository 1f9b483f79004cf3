/*
 * Holds the PayPlatformHandler that query answers go to, plus a PayRequestApi instance.
 */
package com.m3839.sdk.pay;

/**
 * 查询订单 Model: hands each query answer to its PayPlatformHandler.
 */
public final class PayOrderQueryModel {
    public final PayPlatformHandler handler;
    public final PayRequestApi request = new PayRequestApi();

    public PayOrderQueryModel(PayPlatformHandler handler) {
        this.handler = handler;
    }
}
