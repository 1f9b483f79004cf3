package com.m3839.sdk.pay;

import com.m3839.sdk.common.bean.BaseBean;

/**
 * 下单接口的结果, its data a PayOrderInfo.
 */
public final class PayOrderBean extends BaseBean {
}
