/*
 * Keeps one process-wide switch in a static field, false until set, which
 * InnerNativeMgr.handleClick reads on each page click.
 */
package com.tp.adx.open;

/**
 * Settings of the ad module that the host sets before showing ads.
 */
public class InnerSdk {
    private static boolean jumpWebViewOutSide;

    /** True: landing pages open in the system browser; false: in the module's own page. */
    public static boolean isJumpWebViewOutSide() {
        return jumpWebViewOutSide;
    }

    public static void setJumpWebViewOutSide(boolean outSide) {
        jumpWebViewOutSide = outSide;
    }
}
