// Stand-in for the ad SDK's interstitial (fills as StandInAd says): show opens a dialog with a
// placeholder in the activity (the builder's context when none is given) and reports the show; a
// tap is a click; the dialog's dismissal, or destroy, is the close.
package com.yd.saas.ydsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.yd.saas.base.interfaces.AdViewInterstitialListener;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.ydsdk.api.YdSDK;

public class YdInterstitial extends StandInAd {
    private final AdViewInterstitialListener listener;
    private Dialog dialog;

    private YdInterstitial(Builder builder) {
        super(builder.context, builder.key);
        listener = builder.listener;
    }

    public void requestInterstitial() {
        YdError error = fill();
        if (error != null) {
            listener.onAdFailed(error);
        } else {
            listener.onAdReady();
        }
    }

    public int getEcpm() {
        return ecpm;
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        show((Activity) context);
    }

    public void show(Activity activity) {
        YdError error = take();
        if (error != null) {
            listener.onAdFailed(error);
            return;
        }
        dialog = new Dialog(activity);
        dialog.setContentView(YdSDK.placeholder(activity, "Ad " + key, v -> listener.onAdClick(key)));
        dialog.setOnDismissListener(d -> {
            dialog = null;
            listener.onAdClosed();
        });
        dialog.show();
        listener.onAdDisplay();
    }

    public void destroy() {
        ready = false;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static class Builder {
        private final Context context;
        private String key;
        private AdViewInterstitialListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setInterstitialListener(AdViewInterstitialListener listener) {
            this.listener = listener;
            return this;
        }

        public YdInterstitial build() {
            return new YdInterstitial(this);
        }
    }
}
