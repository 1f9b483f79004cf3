// Stand-in for MBridge's splash load listener.
package com.mbridge.msdk.out;

public interface MBSplashLoadListener {
    void onLoadSuccessed(MBridgeIds ids, int reqType);

    void onLoadFailed(MBridgeIds ids, String error, int reqType);

    void isSupportZoomOut(MBridgeIds ids, boolean support);
}
