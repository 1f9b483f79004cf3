// Stand-in for the ad SDK's entry point: init keeps the app id, and every ad fills from the
// stand-in, without mediation or network. A request after init with a key loads; one before init
// or with an empty key fails with a YdError. A mixed native ad is an image ad, or an express ad
// (the SDK renders its view) for the keys that setExpressSlot names.
package com.yd.saas.ydsdk.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.saas.api.AdParams;
import com.yd.saas.api.mixNative.NativeAd;
import com.yd.saas.api.mixNative.NativeAdAppInfo;
import com.yd.saas.api.mixNative.NativeAdView;
import com.yd.saas.api.mixNative.NativeEventListener;
import com.yd.saas.api.mixNative.NativeLoadListener;
import com.yd.saas.api.mixNative.NativeMaterial;
import com.yd.saas.api.mixNative.NativePrepareInfo;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class YdSDK {
    public static final int ECPM = 150;
    public static final int ERROR_NOT_INITIALIZED = 100;
    public static final int ERROR_EMPTY_KEY = 101;
    public static final int ERROR_NOT_READY = 102;
    public static final int ERROR_NO_ACTIVITY = 103;
    private static final Set<String> EXPRESS_KEYS = ConcurrentHashMap.newKeySet();
    private static volatile String sAppId;

    /**
     * Throws on an empty app id and keeps the one given before; a repeat call takes the new id.
     */
    public static void init(Context context, String appId) {
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("appId is empty");
        }
        sAppId = appId;
        LogcatUtil.d("YdSDK", "init, appId=" + appId);
    }

    /**
     * Null when a request for the key fills, else why it fails.
     */
    public static YdError checkRequest(String key) {
        if (sAppId == null) {
            return new YdError(ERROR_NOT_INITIALIZED, "YdSDK is not initialized");
        }
        if (TextUtils.isEmpty(key)) {
            return new YdError(ERROR_EMPTY_KEY, "ad key is empty");
        }
        return null;
    }

    /**
     * Stands in for the ad server's slot settings; only a test's or example's own call sets it.
     */
    public static void setExpressSlot(String key, boolean express) {
        if (express) {
            EXPRESS_KEYS.add(key);
        } else {
            EXPRESS_KEYS.remove(key);
        }
    }

    /**
     * The placeholder an ad shows: its text, white on a solid blue; a tap runs onClick.
     */
    public static TextView placeholder(Context context, String text, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x1e, 0x5a, 0xa8));
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(onClick);
        return view;
    }

    /**
     * Runs shown once the view is attached to a window (at once if it is): an ad's impression, for
     * this stand-in and the ad networks' stand-ins.
     */
    public static void onShown(View view, Runnable shown) {
        if (view.isAttachedToWindow()) {
            shown.run();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                shown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public static void loadMixNative(Context context, AdParams adParams, NativeLoadListener listener) {
        YdError error = checkRequest(adParams.getKey());
        if (error != null) {
            listener.onAdFailed(error);
        } else {
            listener.onNativeAdLoaded(new MixNativeAd(context, adParams.getKey()));
        }
    }

    /**
     * One stand-in native ad: it is its own material and app facts.
     */
    private static final class MixNativeAd implements NativeAd, NativeMaterial, NativeAdAppInfo {
        private final Context context;
        private final String key;
        private final String url;
        private final boolean express;
        private View mediaView;
        private Bitmap logo;
        private NativeAdView container;
        private NativeEventListener listener;

        MixNativeAd(Context context, String key) {
            this.context = context;
            this.key = key;
            this.url = "https://example.com/ads/" + Uri.encode(key);
            this.express = EXPRESS_KEYS.contains(key);
        }

        private final View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onAdClicked(container);
            }
        };

        private final View.OnClickListener close = v -> {
            if (listener != null) {
                listener.onAdClose(container);
            }
            release();
        };

        @Override
        public boolean isNativeExpress() {
            return express;
        }

        @Override
        public NativeMaterial getAdMaterial() {
            return this;
        }

        @Override
        public int getECPM() {
            return ECPM;
        }

        @Override
        public void renderAdContainer(NativeAdView container, View clickView) {
            this.container = container;
            if (clickView != null) {
                clickView.setOnClickListener(click);
            }
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    if (listener != null) {
                        listener.onAdImpressed(container);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }

        @Override
        public void prepare(NativePrepareInfo prepareInfo) {
            for (List<View> views : Arrays.asList(prepareInfo.getImageView(), prepareInfo.getCtaView(),
                    prepareInfo.getClickView())) {
                if (views != null) {
                    for (View view : views) {
                        view.setOnClickListener(click);
                    }
                }
            }
            if (prepareInfo.getCloseView() != null) {
                prepareInfo.getCloseView().setOnClickListener(close);
            }
        }

        @Override
        public void setNativeEventListener(NativeEventListener listener) {
            this.listener = listener;
        }

        /**
         * Drops the listener and takes the ad's container out of its parent.
         */
        @Override
        public void release() {
            listener = null;
            if (container != null && container.getParent() != null) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
        }

        @Override
        public View getAdMediaView() {
            if (mediaView == null) {
                mediaView = placeholder(context, getTitle(), express ? click : null);
            }
            return mediaView;
        }

        @Override
        public Bitmap getAdLogo() {
            if (logo == null) {
                logo = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
                logo.eraseColor(Color.rgb(0xf2, 0x9d, 0x0c));
            }
            return logo;
        }

        @Override
        public Bitmap getAdLogoBitmap() {
            return getAdLogo();
        }

        @Override
        public String getAdLogoUrl() {
            return url + "/logo.png";
        }

        @Override
        public String getTitle() {
            return "Ad " + key;
        }

        @Override
        public String getDescription() {
            return "An ad from the ad SDK stand-in";
        }

        @Override
        public String getVideoUrl() {
            return null;
        }

        @Override
        public String getCallToAction() {
            return "Open";
        }

        @Override
        public List<String> getImageUrlList() {
            return Collections.singletonList(getMainImageUrl());
        }

        @Override
        public String getIconUrl() {
            return url + "/icon.png";
        }

        @Override
        public String getMainImageUrl() {
            return url + "/main.png";
        }

        @Override
        public NativeAdAppInfo getAdAppInfo() {
            return this;
        }

        @Override
        public String getAppName() {
            return "App " + key;
        }

        @Override
        public String getAppVersion() {
            return "1.0";
        }

        @Override
        public String getPublisher() {
            return "Stand-in publisher";
        }

        @Override
        public String getAppPermissionUrl() {
            return url + "/permissions";
        }

        @Override
        public String getAppPrivacyUrl() {
            return url + "/privacy";
        }

        @Override
        public String getFunctionUrl() {
            return url + "/function";
        }

        @Override
        public ClickEvent getFunctionClick() {
            return c -> open(c, getFunctionUrl());
        }

        @Override
        public ClickEvent getPrivacyClick() {
            return c -> open(c, getAppPrivacyUrl());
        }

        private static void open(Context context, String url) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
