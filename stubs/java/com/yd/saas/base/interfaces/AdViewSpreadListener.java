// Stand-in for the ad SDK's splash listener.
package com.yd.saas.base.interfaces;

import com.yd.saas.config.exception.YdError;

public interface AdViewSpreadListener {
    void onAdDisplay();

    void onAdClick(String ad);

    void onAdClose();

    void onAdFailed(YdError error);
}
