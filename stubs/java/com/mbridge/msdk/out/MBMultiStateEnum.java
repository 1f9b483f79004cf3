// Stand-in for MBridge's on/off state of a control.
package com.mbridge.msdk.out;

public enum MBMultiStateEnum {
    positive, negative
}
