/*
 * Runs one SDK interstitial request at a time behind a lazily created singleton, mapping the SDK's
 * callbacks onto OnInterstitialAdListener. loadInterstitial builds, stores and requests an
 * interstitial, and once it is ready the caller receives a handle tied to that object. The shared
 * field is overwritten by each load, so mgInterstitialShow and onMgInterstitialDestroy act on the
 * latest request only.
 */
package org.milador.april;

import android.app.Activity;
import android.content.Context;

import com.yd.saas.base.interfaces.AdViewInterstitialListener;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.ydsdk.YdInterstitial;

import org.milador.april.interfaces.OnInterstitialAdListener;

public class MgInterstitialManager {
    /**
     * Latest interstitial built by loadInterstitial; null before the first load and after destroy.
     */
    YdInterstitial ydInterstitial;

    private MgInterstitialManager() {
    }

    public static MgInterstitialManager getInstance() {
        // The instance is created when the holder class is first initialised.
        return SInstanceHolder.sInstance;
    }

    public void loadInterstitial(Context context, String key, OnInterstitialAdListener onInterstitialAdListener) {
        this.ydInterstitial = new YdInterstitial.Builder(context)
                .setKey(key)
                .setInterstitialListener(new AdViewInterstitialListener() {
                    @Override
                    public void onAdClick(String ad) {
                        onInterstitialAdListener.onClick();
                    }

                    @Override
                    public void onAdClosed() {
                        onInterstitialAdListener.onClose();
                    }

                    @Override
                    public void onAdDisplay() {
                        onInterstitialAdListener.onShow();
                    }

                    @Override
                    public void onAdFailed(YdError error) {
                        // Only the error message reaches the caller; the error code is dropped.
                        onInterstitialAdListener.onError(error.getMsg());
                    }

                    @Override
                    public void onAdReady() {
                        // The handle keeps the interstitial that is ready now, so a later load or
                        // destroy leaves it acting on that one.
                        final YdInterstitial interstitial = ydInterstitial;
                        onInterstitialAdListener.onLoad(new OnInterstitialAdListener.MgInterstitialAd() {
                            @Override
                            public int getEcpm() {
                                return interstitial.getEcpm();
                            }

                            @Override
                            public boolean isAdReady() {
                                return interstitial.isReady();
                            }

                            @Override
                            public void show(Activity activity) {
                                interstitial.show(activity);
                            }
                        });
                    }
                })
                .build();
        this.ydInterstitial.requestInterstitial();
    }
    public void mgInterstitialShow(){
        // Shows nothing unless a request exists and the SDK reports it ready, so calling it early
        // or after destroy does nothing.
        if (ydInterstitial!=null&&ydInterstitial.isReady()){
            ydInterstitial.show();
        }
    }

    private static final class SInstanceHolder {
        static final MgInterstitialManager sInstance = new MgInterstitialManager();

        private SInstanceHolder() {
        }
    }
    public void  onMgInterstitialDestroy(){
        if (ydInterstitial!=null){
            ydInterstitial.destroy();
            // Clearing the field makes a repeat destroy or a later mgInterstitialShow a no-op
            // until the next load.
            this.ydInterstitial=null;
        }
    }
}
