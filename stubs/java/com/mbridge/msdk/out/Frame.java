// Stand-in for MBridge's frame of native ads (the stand-in loads no frames).
package com.mbridge.msdk.out;

public class Frame {
}
