/*
 * Maps pay-type ints 1 to 4 to the strings that PayOrderInfo and PayPlatformHandler compare the
 * order's payType against.
 */
package com.m3839.sdk.pay;

/**
 * 支付方式
 */
public final class PayType {

    public static int[] values() {
        return EnumArrayHelper.copyValues(5);
    }

    /**
     * 类型转字符串
     * @param type 支付方式
     * @return string type
     */
    public static String toTypeName(int type) {
        switch (type) {
            case 1: // WECHAT_H5
                return "wechatH5";
            case 2: // ALIPAY
                return "alipay";
            case 3: // APPLET
                return "applet";
            case 4: // ALIPAY_H5
                return "alipayH5";
            // Value 5 maps to an empty string, and any value outside 1 to 5 throws
            // NullPointerException.
            case 5:
                return "";
            default:
                throw new NullPointerException();
        }
    }
}
