/*
 * Loads mixed native ads through the SDK and hands each one to the caller as an MgNativeInfo
 * adapter. loadFlow requests an ad with auto express height. On success it builds a NativeAdView
 * container and puts either the SDK's media view (express ads) or the caller's adLogo view (other
 * ads) inside it. It then renders the ad into that container and wraps the result with
 * createNativeInfo. The adapter keeps no state beyond the captured ad, material, app info and
 * container, and forwards almost every call to them, while load failures reach the listener as one
 * formatted string.
 */
package org.milador.april;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.yd.saas.api.AdParams;
import com.yd.saas.api.mixNative.NativeAd;
import com.yd.saas.api.mixNative.NativeAdAppInfo;
import com.yd.saas.api.mixNative.NativeAdView;
import com.yd.saas.api.mixNative.NativeEventListener;
import com.yd.saas.api.mixNative.NativeLoadListener;
import com.yd.saas.api.mixNative.NativeMaterial;
import com.yd.saas.api.mixNative.NativePrepareInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.ydsdk.api.YdSDK;

import java.util.List;
import java.util.Locale;

import org.milador.april.interfaces.MgNativeEventListener;
import org.milador.april.interfaces.MgNativeInfo;
import org.milador.april.interfaces.MgNativePrepareInfo;
import org.milador.april.interfaces.OnNativeLoadAdListener;

public class MgFlowManager {

    /**
     * The width and height only size the child added to the container; the SDK request itself asks
     * for auto express height.
     */
    public void loadFlow(Context context, String key, View adLogo, int width, int height, OnNativeLoadAdListener onNativeLoadAdListener) {
        YdSDK.loadMixNative(context, new AdParams.Builder(key).setExpressAutoHeight().build(), new NativeLoadListener() {
            @Override
            public void onAdFailed(YdError ydError) {
                // With a code of 3 and message "x" this gives "load onAdFailed, code:3,msg:x"; %d
                // is formatted with the default locale's digits.
                onNativeLoadAdListener.onNativeAdFail(String.format(Locale.getDefault(), "load onAdFailed, code:%d,msg:%s", ydError.getCode(), ydError.getMsg()));
            }

            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                NativeAdView nativeAdView;
                View clickView;
                // Express ads carry their own rendered media view, so no separate click view is
                // passed; other ads are shown through the caller's adLogo view, which also becomes
                // the click target.
                if (nativeAd.isNativeExpress()) {
                    nativeAdView = new NativeAdView(context);
                    nativeAdView.addView(nativeAd.getAdMaterial().getAdMediaView(), new FrameLayout.LayoutParams(width, height));
                    clickView = null;
                } else {
                    nativeAdView = new NativeAdView(context);
                    // adLogo is added as a child here, so it must not already have a parent view,
                    // or Android's addView throws.
                    nativeAdView.addView(adLogo, new FrameLayout.LayoutParams(width, height));
                    clickView = adLogo;
                }
                // Rendering into the container happens before the callback, so the listener
                // receives a container that has already been passed to renderAdContainer.
                nativeAd.renderAdContainer(nativeAdView, clickView);
                onNativeLoadAdListener.onNativeLoaded(createNativeInfo(nativeAd, nativeAdView));
            }
        });
    }

    /**
     * Both sizes are MATCH_PARENT, so the child fills the container.
     */
    public void loadFlow(Context context, String key, View adLogo, OnNativeLoadAdListener onNativeLoadAdListener) {
        loadFlow(context,key,adLogo,FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT,onNativeLoadAdListener);

    }

    /**
     * Holder is initialised on the first call, so the instance is built lazily and only once.
     */
    public static MgFlowManager getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        static final MgFlowManager INSTANCE = new MgFlowManager();

        private Holder() {
        }
    }

    /**
     * Returns the first non-null element in list order, or null when the list is null, empty or
     * holds only nulls; for [null, "a", "b"] it returns "a".
     */
    public static <T> T findFirstNonNull(@Nullable List<T> list) {
        if (list != null) {
            for (T t : list) {
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private MgFlowManager() {
    }

    /**
     * The material and app info are fetched once here and captured by the adapter; the media view
     * it exposes is the container, not the material's own media view.
     */
    private MgNativeInfo createNativeInfo(NativeAd nativeAd,NativeAdView nativeAdView){
         NativeMaterial adMaterial = nativeAd.getAdMaterial();

        final NativeAdAppInfo adAppInfo = nativeAd.getAdMaterial().getAdAppInfo();

        // The adapter is an anonymous class, so it holds nativeAd, adMaterial, adAppInfo and
        // nativeAdView for as long as the caller keeps it.
        return new MgNativeInfo() {
            @Override
            public View getAdMediaView() {
                return nativeAdView;
            }

            // Reports 0 for every ad, whatever its kind.
            @Override
            public int getAdType() {
                return 0;
            }

            @Override
            public Bitmap getAdLogo() {
                return adMaterial.getAdLogo();
            }

            @Override
            public Bitmap getAdLogoBitmap() {
                return adMaterial.getAdLogoBitmap();
            }

            @Override
            public String getAdLogoUrl() {
                return adMaterial.getAdLogoUrl();
            }

            @Override
            public String getTitle() {
                return adMaterial.getTitle();
            }

            @Override
            public String getDescription() {
                return adMaterial.getDescription();
            }

            @Override
            public String getVideoUrl() {
                return adMaterial.getVideoUrl();
            }

            @Override
            public String getCallToAction() {
                return adMaterial.getCallToAction();
            }

            @Override
            public List<String> getImageUrlList() {
                return adMaterial.getImageUrlList();
            }

            @Override
            public String getIconUrl() {
                return adMaterial.getIconUrl();
            }

            @Override
            public String getMainImageUrl() {
                return adMaterial.getMainImageUrl();
            }

            @Override
            public boolean isNativeExpress() {
                return nativeAd.isNativeExpress();
            }

            @Override
            public org.milador.april.interfaces.NativeAdAppInfo nativeAdAppInfo() {
                // Builds a new wrapper on every call. Each one delegates to the app info captured
                // in createNativeInfo.
                return new org.milador.april.interfaces.NativeAdAppInfo() {
                    @Override
                    public String getAppPermissionUrl() {
                        return adAppInfo.getAppPermissionUrl();
                    }

                    @Override
                    public String getAppPrivacyUrl() {
                        return adAppInfo.getAppPrivacyUrl();
                    }

                    @Override
                    public String getAppVersion() {
                        return adAppInfo.getAppVersion();
                    }

                    @Override
                    public String getPublisher() {
                        return adAppInfo.getPublisher();
                    }

                    @Override
                    public String getAppName() {
                        return adAppInfo.getAppName();
                    }

                    @Override
                    public String getFunctionUrl() {
                        return adAppInfo.getFunctionUrl();
                    }

                    @Override
                    public org.milador.april.interfaces.NativeAdAppInfo.ClickEvent getFunctionClick() {
                        // Delegates to the SDK's click event.
                        return context -> adAppInfo.getFunctionClick().onClick(context);
                    }

                    @Override
                    public org.milador.april.interfaces.NativeAdAppInfo.ClickEvent getPrivacyClick() {
                        // The SDK's privacy click event is looked up each time the returned event
                        // runs, not when getPrivacyClick is called; the function click above works
                        // the same way.
                        return context -> adAppInfo.getPrivacyClick().onClick(context);

                    }

                };
            }

            @Override
            public void release() {
                nativeAd.release();
            }

            // Asks the SDK ad for its ECPM on each call rather than storing it.
            @Override
            public int getEcpm() {
                return nativeAd.getECPM();
            }

            @Override
            public void prepare(MgNativePrepareInfo mgNativePrepareInfo) {
                NativePrepareInfo nativePrepareInfo = new NativePrepareInfo();
                // The activity comes from the prepare info's reference and is cast to Activity
                // before the SDK sees it.
                nativePrepareInfo.setActivity((Activity) mgNativePrepareInfo.getActivityRef().get());
                //图片点击View
                nativePrepareInfo.setImageView(mgNativePrepareInfo.getImageViewList());
                //行为点击View
                nativePrepareInfo.setCtaView(mgNativePrepareInfo.getCtaViewList());
                //全局点击View
                nativePrepareInfo.setClickView(mgNativePrepareInfo.getClickViewList());
                //关闭View
                nativePrepareInfo.setCloseView(mgNativePrepareInfo.getCloseView());
                // The view lists, the close view and the activity are handed to the SDK ad in a
                // single prepare call.
                nativeAd.prepare(nativePrepareInfo);
            }

            @Override
            public void setOnNativeExpressAdListener(MgNativeEventListener mgNativeEventListener) {
                // Each SDK event is forwarded without its NativeAdView argument, and a failure
                // passes on only the error message.
                nativeAd.setNativeEventListener(new NativeEventListener() {
                    @Override
                    public void onAdClicked(NativeAdView nativeAdView) {
                        mgNativeEventListener.onAdClicked();
                    }

                    @Override
                    public void onAdImpressed(NativeAdView nativeAdView) {
                        mgNativeEventListener.onAdImpressed();
                    }

                    @Override
                    public void onAdFailed(NativeAdView nativeAdView, YdError ydError) {
                        mgNativeEventListener.onAdFailed(ydError.getMsg());
                    }

                    @Override
                    public void onAdClose(NativeAdView nativeAdView) {
                        mgNativeEventListener.onAdClose();
                    }

                    @Override
                    public void onAdVideoStart(NativeAdView nativeAdView) {
                        mgNativeEventListener.onAdVideoStart();
                    }

                    @Override
                    public void onAdVideoProgress(NativeAdView nativeAdView, long progress) {
                    }

                    @Override
                    public void onAdVideoEnd(NativeAdView nativeAdView) {
                        mgNativeEventListener.onAdVideoEnd();
                    }
                });
            }
        };
    }
}
