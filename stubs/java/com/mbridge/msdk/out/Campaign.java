// Stand-in for MBridge's native ad data: the app it advertises, its call to action, and its
// video's length in seconds (0 without a video).
package com.mbridge.msdk.out;

public class Campaign {
    private final String appName;
    private final String appDesc;
    private final String adCall;
    private final int videoLength;

    public Campaign(String appName, String appDesc, String adCall, int videoLength) {
        this.appName = appName;
        this.appDesc = appDesc;
        this.adCall = adCall;
        this.videoLength = videoLength;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getAdCall() {
        return adCall;
    }

    public int getVideoLength() {
        return videoLength;
    }
}
