// Stand-in for the payment module's common library: a drawable's id from its name.
package com.m3839.sdk.common.util;

import android.content.Context;

public class ResourcesUtils {

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
