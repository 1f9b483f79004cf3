// Stand-in for the ad SDK's validity check of a loaded ad.
package com.yd.saas.base.interfaces;

public interface AdValid {
    boolean isValid();
}
