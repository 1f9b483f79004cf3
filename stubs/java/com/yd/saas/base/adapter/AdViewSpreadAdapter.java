// Stand-in for the ad SDK's splash adapter base: a loaded splash is either a view or a way to show
// itself in a container; the SDK calls show(container) once it has reported onSpreadLoaded. The
// other events go to the AdViewSpreadListener.
package com.yd.saas.base.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.yd.saas.base.interfaces.AdViewSpreadListener;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.ydsdk.api.YdSDK;

public abstract class AdViewSpreadAdapter extends AdViewAdapter<AdViewSpreadAdapter.Listener> {
    private SpreadShow loaded;

    public interface Listener extends AdViewSpreadListener {
        void onSpreadLoaded();
    }

    public interface SpreadShow {
        void show(ViewGroup container);
    }

    protected void onSpreadLoadedEvent(View view, SpreadShow show) {
        loaded = show != null ? show : container -> container.addView(view);
        listener.onSpreadLoaded();
    }

    /**
     * Shows the loaded splash once.
     */
    public void show(ViewGroup container) {
        SpreadShow show = loaded;
        loaded = null;
        if (show == null) {
            onAdFailed(new YdError(YdSDK.ERROR_NOT_READY, "splash is not loaded"));
        } else {
            show.show(container);
        }
    }

    protected void onShowEvent() {
        listener.onAdDisplay();
    }

    protected void onClickedEvent() {
        listener.onAdClick(getPosId());
    }

    protected void onClosedEvent() {
        listener.onAdClose();
    }

    @Override
    protected void onAdFailed(YdError error) {
        listener.onAdFailed(error);
    }
}
