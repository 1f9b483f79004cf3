/*
 * Holds the pay-type values 1 to 5 and maps them to zero-based indexes or copies a prefix of them.
 */
package com.m3839.sdk.pay;

/**
 * 支付方式取值的数组工具类
 */
public final class EnumArrayHelper {
    public static final int VALUES[] = {
            1, 2, 3, 4, 5
    };

    /**
     * 转换数组索引
     * @param value 支付方式取值
     * @return index
     */
    public static int toIndex(int value) {
        // Zero is rejected with NullPointerException; any other value becomes value - 1, e.g. 3
        // gives 2, with no upper bound check.
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }

    /**
     * 复制前 size 个取值
     */
    public static int[] copyValues(int size) {
        int[] values = new int[size];
        // A size above 5 makes arraycopy throw; PayType.values passes 5 to copy all of them.
        System.arraycopy(VALUES, 0, values, 0, size);
        return values;
    }

}
