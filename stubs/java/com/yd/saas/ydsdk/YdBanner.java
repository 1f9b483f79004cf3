// Stand-in for the ad SDK's banner (fills as StandInAd says): a load hands a placeholder view of
// the express size (-1 fills the parent); its exposure is reported when it is attached to a
// window, a tap is a click, and destroy takes it out of its parent.
package com.yd.saas.ydsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yd.saas.base.interfaces.AdViewBannerListener;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.ydsdk.api.YdSDK;

public class YdBanner extends StandInAd {
    private final int width;
    private final int height;
    private final AdViewBannerListener listener;
    private View view;

    private YdBanner(Builder builder) {
        super(builder.context, builder.key);
        width = builder.width;
        height = builder.height;
        listener = builder.listener;
    }

    public void requestBanner() {
        YdError error = fill();
        if (error != null) {
            listener.onAdFailed(error);
            return;
        }
        view = YdSDK.placeholder(context, "Ad " + key, v -> listener.onAdClick(key));
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onAdExposure();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        listener.onReceived(view);
    }

    public int getECPM() {
        return ecpm;
    }

    public void destroy() {
        ready = false;
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }

    public static class Builder {
        private final Context context;
        private String key;
        private int width = ViewGroup.LayoutParams.MATCH_PARENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private AdViewBannerListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setExpressWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setExpressHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setBannerListener(AdViewBannerListener listener) {
            this.listener = listener;
            return this;
        }

        public YdBanner build() {
            return new YdBanner(this);
        }
    }
}
