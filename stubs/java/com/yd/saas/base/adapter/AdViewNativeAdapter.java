// Stand-in for the ad SDK's native adapter base: it asks for the SDK's ad count, and its ads are
// YdNativePojo objects that play sound while the SDK's sound switch is on.
package com.yd.saas.base.adapter;

import com.yd.saas.common.pojo.YdNativePojo;

public abstract class AdViewNativeAdapter extends AdViewListAdapter<YdNativePojo> {
    private int adCount = 1;
    private boolean soundEnable;

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    protected int getAdCount() {
        return adCount;
    }

    public boolean isSoundEnable() {
        return soundEnable;
    }

    public void soundControl(boolean onOff) {
        soundEnable = onOff;
    }

    /**
     * The SDK's resume of its activity, for an adapter whose ads play.
     */
    public void resume() {
    }
}
