// Stand-in for MBridge's media view of a native ad: it shows the campaign's name. It has no
// player: once shown, a campaign with a video plays it out at once (start, then completion).
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.OnMBMediaViewListenerPlus;
import com.yd.saas.ydsdk.api.YdSDK;

public class MBMediaView extends FrameLayout {
    private OnMBMediaViewListenerPlus listener;

    public MBMediaView(Context context) {
        super(context);
    }

    public void setAllowScreenChange(boolean allow) {
    }

    public void setAllowVideoRefresh(boolean allow) {
    }

    public void setVideoSoundOnOff(boolean on) {
    }

    public void setProgressVisibility(boolean visible) {
    }

    public void setOnMediaViewListener(OnMBMediaViewListenerPlus listener) {
        this.listener = listener;
    }

    public void setNativeAd(Campaign campaign) {
        removeAllViews();
        View name = YdSDK.placeholder(getContext(), campaign.getAppName(), null);
        name.setClickable(false);
        addView(name);
        if (campaign.getVideoLength() > 0) {
            YdSDK.onShown(this, () -> {
                listener.onVideoStart();
                listener.onVideoComplete();
            });
        }
    }
}
