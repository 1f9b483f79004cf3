// Stand-in for the ad SDK's string helper.
package com.yd.saas.common.util;

public class StringUtils {
    /**
     * The number the text holds, or 0 when it holds none.
     */
    public static int strToInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
