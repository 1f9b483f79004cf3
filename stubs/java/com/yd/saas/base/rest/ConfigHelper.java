// Stand-in for the ad SDK's server config: which networks may start on a pool thread. The SDK's
// server would send it; here only a test's or example's own call sets it.
package com.yd.saas.base.rest;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigHelper {
    private static final ConfigHelper INSTANCE = new ConfigHelper();
    private final Set<Integer> threadInit = ConcurrentHashMap.newKeySet();

    public static ConfigHelper getInstance() {
        return INSTANCE;
    }

    public boolean canThreadInit(int advertiserId) {
        return threadInit.contains(advertiserId);
    }

    public void setThreadInit(int advertiserId, boolean allowed) {
        if (allowed) {
            threadInit.add(advertiserId);
        } else {
            threadInit.remove(advertiserId);
        }
    }
}
