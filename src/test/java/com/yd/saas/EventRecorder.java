/*
 * Records calls on any listener interface through a dynamic proxy, so tests can check which
 * callbacks the code under test made and in what order. All proxies from one recorder share one
 * call list and one received map, and take() drains the list. The last argument of each call stays
 * in received for tests that need the object itself.
 */
package com.yd.saas;

import com.yd.saas.config.exception.YdError;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Listeners that record each call as "name" or "name(args)": a string, number or boolean as it is,
 * a YdError as its code, a list as its size; the last argument is kept under the method's name.
 */
public class EventRecorder {
    public final Map<String, Object> received = new HashMap<>();
    private final List<String> calls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <T> T listener(Class<?> type) {
        // Only the given type is implemented, so it has to be an interface.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // With no shown arguments the empty value is "", so the entry is just the method name.
            // A YdError with code 3 and a two-item list give "name(3,2)".
            StringJoiner shown = new StringJoiner(",", "(", ")").setEmptyValue("");
            for (Object arg : args == null ? new Object[0] : args) {
                if (arg instanceof YdError) {
                    shown.add(String.valueOf(((YdError) arg).getCode()));
                } else if (arg instanceof Collection) {
                    shown.add(String.valueOf(((Collection<?>) arg).size()));
                } else if (arg instanceof String || arg instanceof Number || arg instanceof Boolean) {
                    shown.add(String.valueOf(arg));
                }
            }
            // A later call of the same method replaces the stored argument; calls without
            // arguments store null.
            received.put(method.getName(), args == null ? null : args[args.length - 1]);
            calls.add(method.getName() + shown);
            // Methods returning boolean get false; every other call returns null.
            return method.getReturnType() == boolean.class ? false : null;
        });
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String method) {
        return (T) received.get(method);
    }

    public List<String> take() {
        // Copies before clearing, so the returned list is unaffected by later calls.
        List<String> taken = new ArrayList<>(calls);
        calls.clear();
        return taken;
    }
}
