// Stand-in for the ad SDK's base of a network's native ad: it holds the network's ad object, builds
// its material once, renders on prepare, and hands the ad's events to the host's
// NativeEventListener with the container the ad was rendered into.
package com.yd.saas.base.innterNative;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yd.saas.api.mixNative.NativeAd;
import com.yd.saas.api.mixNative.NativeAdView;
import com.yd.saas.api.mixNative.NativeEventListener;
import com.yd.saas.api.mixNative.NativeMaterial;
import com.yd.saas.api.mixNative.NativePrepareInfo;
import com.yd.saas.base.bidding.C2SBiddingECPM;
import com.yd.saas.config.exception.YdError;

import java.util.Optional;

public abstract class BaseNativeAd<T> implements NativeAd {
    private T nativeAd;
    private NativeMaterial material;
    private NativeAdView container;
    private NativeEventListener listener;

    protected BaseNativeAd(Context context, T nativeAd) {
        this.nativeAd = nativeAd;
        init(nativeAd);
    }

    /**
     * Sets the network ad's listeners.
     */
    protected abstract void init(T nativeAd);

    protected abstract NativeMaterial createNativeMaterial(T nativeAd);

    protected abstract void render(T nativeAd, NativePrepareInfo prepareInfo);

    protected T getNativeAd() {
        return nativeAd;
    }

    protected Optional<T> getNativeAdOpt() {
        return Optional.ofNullable(nativeAd);
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    @Override
    public NativeMaterial getAdMaterial() {
        if (material == null && nativeAd != null) {
            material = createNativeMaterial(nativeAd);
        }
        return material;
    }

    /**
     * The ad's client-side bid price where it bids, else 0.
     */
    @Override
    public int getECPM() {
        return this instanceof C2SBiddingECPM ? ((C2SBiddingECPM) this).getC2SBiddingECPM() : 0;
    }

    /**
     * Puts the ad's media view into the container; the media view takes its own clicks.
     */
    @Override
    public void renderAdContainer(NativeAdView container, View clickView) {
        this.container = container;
        View media = getAdMaterial().getAdMediaView();
        if (media.getParent() != null) {
            ((ViewGroup) media.getParent()).removeView(media);
        }
        container.addView(media);
    }

    @Override
    public void prepare(NativePrepareInfo prepareInfo) {
        render(nativeAd, prepareInfo);
    }

    @Override
    public void setNativeEventListener(NativeEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void release() {
        destroy();
    }

    /**
     * Lets go of the network's ad and the listener.
     */
    public void destroy() {
        nativeAd = null;
        listener = null;
    }

    protected void onAdImpressedEvent() {
        if (listener != null) {
            listener.onAdImpressed(container);
        }
    }

    protected void onAdClickedEvent() {
        if (listener != null) {
            listener.onAdClicked(container);
        }
    }

    protected void onAdCloseEvent() {
        if (listener != null) {
            listener.onAdClose(container);
        }
    }

    protected void onAdFailedEvent(YdError error) {
        if (listener != null) {
            listener.onAdFailed(container, error);
        }
    }
}
