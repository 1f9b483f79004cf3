// Stand-in for the ad SDK's reflection helper.
package com.yd.saas.common.util;

import java.lang.reflect.Field;

public class ReflectUtils {
    /**
     * Follows the field names from the object, each read from the value before it (a field may sit
     * in a superclass): the last value, or null when a field is missing or a value is null.
     */
    public static Object getFieldRecursionValue(Object object, String... names) {
        for (String name : names) {
            Field field = null;
            for (Class<?> type = object.getClass(); type != null && field == null; type = type.getSuperclass()) {
                try {
                    field = type.getDeclaredField(name);
                } catch (NoSuchFieldException ignored) {
                }
            }
            if (field == null) {
                return null;
            }
            try {
                field.setAccessible(true);
                object = field.get(object);
            } catch (ReflectiveOperationException | RuntimeException e) {
                return null;
            }
            if (object == null) {
                return null;
            }
        }
        return object;
    }
}
