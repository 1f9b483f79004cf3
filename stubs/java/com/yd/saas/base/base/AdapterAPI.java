// Stand-in for the ad SDK's adapter type, as the SDK loads each network's adapter by @SPI.
package com.yd.saas.base.base;

import android.app.Activity;

public interface AdapterAPI {
    /**
     * Requests the ad from the adapter's network.
     */
    void handle(Activity activity);

    void destroy();
}
