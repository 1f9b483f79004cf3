// Stand-in for the ad SDK's splash ad (fills as StandInAd says): show puts a placeholder into the
// caller's container and reports the show; a tap is a click; it closes after SHOW_MILLIS or on
// destroy.
package com.yd.saas.ydsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.yd.saas.base.interfaces.AdViewSpreadListener;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.ydsdk.api.YdSDK;

public class YdSpread extends StandInAd {
    public static final long SHOW_MILLIS = 3000;
    private final SpreadLoadListener loadListener;
    private final AdViewSpreadListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View view;

    private YdSpread(Builder builder) {
        super(builder.context, builder.key);
        loadListener = builder.loadListener;
        listener = builder.listener;
    }

    public void requestSpread() {
        YdError error = fill();
        if (error != null) {
            listener.onAdFailed(error);
        } else {
            loadListener.onSpreadLoad(this);
        }
    }

    public int getEcpm() {
        return ecpm;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(ViewGroup container) {
        YdError error = take();
        if (error != null) {
            listener.onAdFailed(error);
            return;
        }
        view = YdSDK.placeholder(container.getContext(), "Ad " + key, v -> listener.onAdClick(key));
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listener.onAdDisplay();
        handler.postDelayed(this::close, SHOW_MILLIS);
    }

    private void close() {
        if (view != null) {
            handler.removeCallbacksAndMessages(null);
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view = null;
            listener.onAdClose();
        }
    }

    public void destroy() {
        ready = false;
        close();
    }

    public interface SpreadLoadListener {
        void onSpreadLoad(YdSpread spreadAd);
    }

    public static class Builder {
        private final Context context;
        private String key;
        private SpreadLoadListener loadListener;
        private AdViewSpreadListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setSpreadLoadListener(SpreadLoadListener loadListener) {
            this.loadListener = loadListener;
            return this;
        }

        public Builder setSpreadListener(AdViewSpreadListener listener) {
            this.listener = listener;
            return this;
        }

        public YdSpread build() {
            return new YdSpread(this);
        }
    }
}
