// Stand-in for MBridge's banner size: a size type, and a width and height in pixels (0 lets the
// banner fill its parent's width at its own height).
package com.mbridge.msdk.out;

public class BannerSize {
    final int width;
    final int height;

    /**
     * The type is ignored here, unlike MBridge, where the type picks the banner's size and only
     * the developer-set type uses the width and height.
     */
    public BannerSize(int type, int width, int height) {
        this.width = width;
        this.height = height;
    }
}
