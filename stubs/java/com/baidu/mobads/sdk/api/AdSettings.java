// Stand-in for Baidu's SDK facts.
package com.baidu.mobads.sdk.api;

public class AdSettings {
    public static String getSDKVersion() {
        // A fixed text here, not the real SDK's version.
        return "stand-in-1.0";
    }
}
