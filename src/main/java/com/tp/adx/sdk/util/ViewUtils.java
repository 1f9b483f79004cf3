/*
 * Converts px to dp, rounding half up: 45px at density 2.0 gives 23.
 */
package com.tp.adx.sdk.util;

import android.content.Context;

public class ViewUtils {
    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
