/*
 * Wraps a single SDK banner request behind a process-wide singleton and translates the SDK's
 * banner callbacks into the caller's OnBannerAdListener. loadBanner builds a banner, stores it in
 * the shared ydBanner field and requests it at once. Each new load overwrites that field, so
 * onMgBannerDestroy acts only on the latest request. Destroying clears the field, so calling it
 * again does nothing.
 */
package org.milador.april;

import android.content.Context;
import android.view.View;

import com.yd.saas.base.interfaces.AdViewBannerListener;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.ydsdk.YdBanner;

import org.milador.april.interfaces.OnBannerAdListener;

public class MgBannerManager {
    YdBanner ydBanner;

    public void loadBanner(Context context, String key, int height, int width, OnBannerAdListener onBannerAdListener) {
        this.ydBanner=new YdBanner.Builder(context)
                .setKey(key)
                .setExpressHeight(height)
                .setExpressWidth(width)
                .setBannerListener(new AdViewBannerListener() {
                    @Override
                    public void onAdClick(String ad) {
                        onBannerAdListener.onClick();
                    }

                    @Override
                    public void onAdExposure() {
                        // The ECPM is read through the ydBanner field when exposure fires, not
                        // from a copy taken at load time.
                        onBannerAdListener.onShow(ydBanner.getECPM());
                    }

                    @Override
                    public void onAdFailed(YdError error) {
                        onBannerAdListener.onError(error.getMsg());
                    }

                    @Override
                    public void onClosed() {
                        onBannerAdListener.onClose();
                    }

                    @Override
                    public void onReceived(View view) {
                        onBannerAdListener.onReceived(view);
                    }
                })
                .build();
        this.ydBanner.requestBanner();
    }

    public void loadBanner(Context context, String key, OnBannerAdListener onBannerAdListener) {
        // Forwards -1 as both express height and width; the full overload takes height before
        // width.
        loadBanner(context,key,-1,-1,onBannerAdListener);
    }

    private MgBannerManager() {
    }

    public static MgBannerManager getInstance() {
        // The holder class is initialised on first access, so the JVM's class-initialisation rules
        // create the single instance lazily and exactly once.
        return SInstanceHolder.sInstance;
    }

    private static final class SInstanceHolder {
        static final MgBannerManager sInstance = new MgBannerManager();

        private SInstanceHolder() {
        }
    }

    public void onMgBannerDestroy(){
        if (ydBanner!=null){
            ydBanner.destroy();
            this.ydBanner=null;
        }
    }
}
