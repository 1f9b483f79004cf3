/*
 * Turns a loaded native ad campaign into a YdNativePojo that the host layer can show. mtgToYd
 * builds a media view for the campaign's video and wraps it in a FrameLayout, which becomes the ad
 * view. It then copies the title, description, button text and eCPM into the pojo. The pojo stores
 * the container and click views passed to it. render registers that container with whichever of
 * the adapter's bid and non-bid handlers is non-null. A shared listener forwards video start and
 * completion to the pojo's video event listener. Because this object holds only the latest pojo,
 * events after a second mtgToYd call go to the newer pojo.
 */
package com.yd.saas.mtg.config;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mbridge.msdk.nativex.view.MBMediaView;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.OnMBMediaViewListenerPlus;
import com.yd.saas.common.pojo.YdNativePojo;
import com.yd.saas.mtg.MtgNativeAdapter;

import java.util.List;

public class MtgPojoTransfer {
    private static final String TAG = "YdSDK-MtgPojoTransfer";

    /**
     * The most recent pojo, which listenerPlus reads to route video events.
     */
    YdNativePojo ydNativePojo = null;
    /**
     * Set by the pojo's bindViewGroup and read in render, so bindViewGroup must be called first.
     * The field lives on this object, so a later pojo's binding replaces it for every pojo built
     * here.
     */
    private ViewGroup mAdContainer;
    private List<View> mClickViewList;


    public YdNativePojo mtgToYd(Context context, int id,
                                Campaign campaign, MtgNativeAdapter nativeAdapter, int ecpm) {
        if (ydNativePojo != null) {
            ydNativePojo = null;
        }
        MBMediaView mediaView = new MBMediaView(context);
        mediaView.setAllowScreenChange(false);
        mediaView.setAllowVideoRefresh(false);
        // Sound setting is read from the adapter once, when the view is built.
        mediaView.setVideoSoundOnOff(nativeAdapter.isSoundEnable());
        mediaView.setProgressVisibility(true);
        mediaView.setOnMediaViewListener(listenerPlus);
        mediaView.setNativeAd(campaign);
        if (mediaView.getParent() != null && mediaView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mediaView.getParent()).removeView(mediaView);
        }
        FrameLayout fl = new FrameLayout(context);
        // The media view fills the frame at index 0.
        fl.addView(mediaView, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The anonymous pojo captures campaign, nativeAdapter and fl, so render and getAdView
        // always act on the ad from this call.
        ydNativePojo = new YdNativePojo() {
            @Override
            public void bindViewGroup(ViewGroup container) {
                mAdContainer = container;
            }

            @Override
            public void bindClickViews(List<View> clickViews) {
                mClickViewList = clickViews;
            }

            @Override
            public void render() {
                //bidAd是竞价广告对象
                MBBidNativeHandler bidAd = nativeAdapter.mBidAd;
                // Each handler is checked on its own, so if both are set the same container is
                // registered twice.
                if (bidAd != null) {
                    // adView是广告容器View
                    // campaign是广告的实体类，在load成功的时候能够获取
                    bidAd.registerView(mAdContainer, campaign);
                }
                //NativeHandler是非竞价广告对象
                MBNativeHandler nativeHandler = nativeAdapter.mNativeHandler;
                if (nativeHandler != null) {
                    // adView是广告容器View
                    // campaign是广告的实体类，在load成功的时候能够获取
                    nativeHandler.registerView(mAdContainer, campaign);
                }
            }

            @Override
            public View getAdView() {
                // Returns the same frame on every call, with the media view at index 0.
                return fl;
            }

            @Override
            public CustomizeVideo getCustomVideo() {
                return null;
            }
        };
        // Campaign data is copied into the pojo once; later changes to the campaign do not reach
        // it.
        ydNativePojo.setVideoOrientation(campaign.getVideoLength() * 1000);

        ydNativePojo.setTitle(campaign.getAppName());
        ydNativePojo.setDesc(campaign.getAppDesc());
        ydNativePojo.setBtnText(campaign.getAdCall());
        // The eCPM value is passed through unchanged from the caller.
        ydNativePojo.setECPM(ecpm);
        return ydNativePojo;
    }

    /**
     * Field initializers run at construction, so this listener exists before any mtgToYd call,
     * even though it is declared below it.
     */
    private OnMBMediaViewListenerPlus listenerPlus = new OnMBMediaViewListenerPlus() {
        // Redirection, click and fullscreen callbacks are left empty, so those events reach no
        // one.
        @Override
        public void onStartRedirection(Campaign campaign, String s) {
        }

        @Override
        public void onFinishRedirection(Campaign campaign, String s) {
        }

        @Override
        public void onRedirectionFailed(Campaign campaign, String s) {
        }

        @Override
        public void onVideoAdClicked(Campaign campaign) {
        }

        @Override
        public void onVideoComplete() {
            Log.d(TAG, "onVideoPlayComplete");
            // An event that arrives before any pojo exists, or while the pojo has no video
            // listener, is dropped without notice.
            if (ydNativePojo != null) {
                if (ydNativePojo.getVideoEventListener() != null) {
                    ydNativePojo.getVideoEventListener().onVideoComplete(ydNativePojo);
                }
            }
        }

        @Override
        public void onVideoStart() {
            Log.d(TAG, "onVideoPlayStart");
            // Start events are handled the same way as completion: they are forwarded only when
            // both the pojo and its listener exist.
            if (ydNativePojo != null) {
                if (ydNativePojo.getVideoEventListener() != null) {
                    ydNativePojo.getVideoEventListener().onVideoStart(ydNativePojo);
                }
            }
        }

        @Override
        public void onEnterFullscreen() {
        }

        @Override
        public void onExitFullscreen() {
        }
    };
}
