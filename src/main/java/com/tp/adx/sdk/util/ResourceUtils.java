/*
 * Finds resource ids by name at runtime. Each public helper fixes the resource type ("layout",
 * "id" or "drawable") and passes it to getId, which calls Resources.getIdentifier against the
 * context's package name.
 */
package com.tp.adx.sdk.util;

import android.content.Context;

/**
 * Resource ids by name in the host app's package, so that the host's resources are found; 0 when
 * there is none.
 */
public class ResourceUtils {
    public static int getLayoutIdByName(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewIdByName(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawableByName(Context context, String name) {
        return getId(context, name, "drawable");
    }

    private static int getId(Context context, String name, String type) {
        // A lookup by name at runtime, so callers should check for 0 before inflating or finding a
        // view.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
