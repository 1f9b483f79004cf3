/*
 * Requests a splash ad through the SDK behind a lazily created singleton and passes its load and
 * display events to OnSplashAdListener. The load listener hands the caller a handle built around
 * the ad object the SDK delivers. The display listener reports clicks, display, failures and
 * close. ydSpread holds the latest request, which onMgSplashDestroy destroys and clears.
 */
package org.milador.april;

import android.content.Context;
import android.view.ViewGroup;

import com.yd.saas.base.interfaces.AdViewSpreadListener;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.ydsdk.YdSpread;

import org.milador.april.interfaces.OnSplashAdListener;

public class MgSplashManager {
    YdSpread ydSpread;

    private MgSplashManager() {
    }

    public static MgSplashManager getInstance() {
        return SInstanceHolder.sInstance;
    }

    public void loadSplash(Context context, String key, OnSplashAdListener onSplashAdListener) {
        this.ydSpread = new YdSpread.Builder(context)
                .setKey(key)
                .setSpreadLoadListener(spreadAd -> onSplashAdListener.onLoad(new OnSplashAdListener.MgSplash() {
                    @Override
                    public int getEcpm() {
                        return spreadAd.getEcpm();
                    }

                    @Override
                    public boolean isAdReady() {
                        return spreadAd.isAdReady();
                    }

                    @Override
                    public void show(ViewGroup viewGroup) {
                        // The caller supplies the container the splash is shown in.
                        spreadAd.show(viewGroup);
                    }
                }))
                .setSpreadListener(new AdViewSpreadListener() {
                    @Override
                    public void onAdClick(String ad) {
                        onSplashAdListener.onClick();
                    }

                    @Override
                    public void onAdDisplay() {
                        onSplashAdListener.onShow();
                    }

                    @Override
                    public void onAdFailed(YdError error) {
                        // Only the error message is passed on.
                        onSplashAdListener.onError(error.getMsg());
                    }

                    @Override
                    public void onAdClose() {
                        onSplashAdListener.onClose();
                    }
                })
                .build();
        this.ydSpread.requestSpread();
    }

    private static final class SInstanceHolder {
        static final MgSplashManager sInstance = new MgSplashManager();

        private SInstanceHolder() {
        }
    }

    public void onMgSplashDestroy() {
        if (ydSpread != null) {
            ydSpread.destroy();
            // Clearing the field makes a repeated destroy call do nothing.
            this.ydSpread = null;
        }
    }
}
