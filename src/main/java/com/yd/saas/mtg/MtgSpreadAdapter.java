/*
 * Loads and shows a splash ad through the MBridge SDK for the slot described by the adapter's
 * AdSource, and turns the SDK's load and show callbacks into the base adapter's loaded, show,
 * click, close and error events. handle sets up the SDK and builds a splash handler. It attaches
 * both listeners and only then starts the preload, so every callback already has a listener in
 * place. Bid sources (isSDKBidAd) preload and show with the source's token; other sources do both
 * without one. handleBiddingSource passes bidding preparation to the shared holder as the Spread
 * type.
 */
package com.yd.saas.mtg;

import android.app.Activity;
import android.content.Context;

import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.yd.saas.base.adapter.AdViewSpreadAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.base.bidding.Bidding;
import com.yd.saas.base.bidding.BiddingHandle;
import com.yd.saas.base.type.AdType;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.mtg.config.MtgAdManagerHolder;
import com.yd.spi.SPI;

@Advertiser(value = 11, keyClass = MBSplashHandler.class)
@SPI({AdapterAPI.class, Bidding.class})
public class MtgSpreadAdapter extends AdViewSpreadAdapter implements BiddingHandle {

    // A new handler is assigned on each handle call, and the listeners and the show callback read
    // this field, so they act on the latest one.
    private MBSplashHandler mbSplashHandler;

    @Override
    public void handle(Activity activity) {
        LogcatUtil.d("YdSDK-MTG-Spread", "handle");
        MtgAdManagerHolder.init(getContext(), getAppId(),
                getAdSource().app_key);
        mbSplashHandler = new MBSplashHandler(
                getAdSource().slot_id, getPosId());
        // The timeout is set before the preload at the end of handle, so it applies to that load.
        mbSplashHandler.setLoadTimeOut(10L);
        mbSplashHandler.setSplashLoadListener(new MBSplashLoadListener() {
            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds, int reqType) {
                LogcatUtil.d("YdSDK-MTG-Spread", "onSplashScreenAdLoad");
                // No view is passed. The base adapter calls the given callback later with the
                // container group, and the ad is shown into that group at that point, not during
                // the load callback.
                onSpreadLoadedEvent(null, group -> {
                if (getAdSource().isSDKBidAd) {
                    // The handler is checked again here because this code runs after the load
                    // callback, when the base adapter asks for the show.
                    if (null != mbSplashHandler) {
                        mbSplashHandler.show(group, getAdSource().token);
                    }
                } else {
                    if (null != mbSplashHandler) {
                        mbSplashHandler.show(group);
                    }
                }});
            }

            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String msg,
                                     int errorCode) {
                LogcatUtil.d("YdSDK-MTG-Spread", "loadSplashError: " + msg);
                // A load failure goes through disposeError, but a show failure goes through
                // onAdFailed. Both use code 20412, so the message prefix is what tells them apart.
                disposeError(new YdError(20412, "loadSplashError:" + msg));
            }

            @Override
            public void isSupportZoomOut(MBridgeIds mBridgeIds, boolean isSupport) {

            }
        });
        mbSplashHandler.setSplashShowListener(new MBSplashShowListener() {
            @Override
            public void onShowSuccessed(MBridgeIds mBridgeIds) {
                LogcatUtil.d("YdSDK-MTG-Spread", "onShowSuccessed");
                onShowEvent();
            }

            @Override
            public void onShowFailed(MBridgeIds mBridgeIds, String msg) {
                LogcatUtil.d("YdSDK-MTG-Spread", "onShowFailed:" + msg);
                onAdFailed(YdError.create(20412, "onShowFailed:" + msg));
            }

            @Override
            public void onAdClicked(MBridgeIds mBridgeIds) {
                LogcatUtil.d("YdSDK-MTG-Spread", "onAdClicked");
                onClickedEvent();
            }

            @Override
            public void onDismiss(MBridgeIds mBridgeIds, int reason) {
                LogcatUtil.d("YdSDK-MTG-Spread", "onDismiss");
                onClosedEvent();
            }

            @Override
            public void onAdTick(MBridgeIds mBridgeIds, long tick) {

            }

            @Override
            public void onZoomOutPlayStart(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onZoomOutPlayFinish(MBridgeIds mBridgeIds) {

            }
        });
        // The preload is the last step, after the timeout and both listeners are set on the
        // handler.
        if (getAdSource().isSDKBidAd) {
            mbSplashHandler.preLoadByToken(getAdSource().token);
        } else {
            mbSplashHandler.preLoad();
        }
    }

    @Override
    public void handleBiddingSource(Context context, AdSource adSource) {
        MtgAdManagerHolder.handleBiddingSource(context, adSource, AdType.Spread);
    }
}
