/*
 * Loads MBridge native ads and converts each returned Campaign into the SDK's own native object
 * through MtgPojoTransfer. handle initialises the SDK and builds a property map from the slot and
 * position ids, with video support and the requested ad count. It then creates either a bid
 * handler loaded from the source token or a plain handler, each wired to the same ad and tracking
 * listeners. The ad listener keeps the campaign list so clicks can be mapped back to a position,
 * and it turns a null or empty result into an error. Tracking callbacks at most log download
 * events.
 */
package com.yd.saas.mtg;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.yd.saas.base.adapter.AdViewNativeAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.base.bidding.Bidding;
import com.yd.saas.base.bidding.BiddingHandle;
import com.yd.saas.base.type.AdType;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.mtg.config.MtgAdManagerHolder;
import com.yd.saas.mtg.config.MtgPojoTransfer;
import com.yd.spi.SPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SPI(value = {AdapterAPI.class, Bidding.class})
@Advertiser(keyClass = {MBNativeHandler.class}, value = 11)
public class MtgNativeAdapter extends AdViewNativeAdapter implements BiddingHandle {

    // Set only on the non-bid path, while mBidAd below is set only on the bid path.
    public MBNativeHandler mNativeHandler;
    public MBBidNativeHandler mBidAd;
    // Holds the last list delivered by onAdLoaded. onAdClick looks campaigns up in it to find the
    // index it reports.
    private List<Campaign> adlist;

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void resume() {

    }


    @Override
    public void soundControl(boolean onOff) {

    }

    @Override
    public void handle(Activity activity) {
        MtgAdManagerHolder.init(getContext(), getAppId(), getAdSource().app_key);
        if (getAdSource().isSDKBidAd) {
            // Both paths build the same properties, and "ad_num" carries getAdCount() so one load
            // can return several campaigns.
            Map<String, Object> properties = MBNativeHandler.getNativeProperties(getAdSource().slot_id, getPosId());
            properties.put("videoSupport", true);
            properties.put("ad_num", getAdCount());
            mBidAd = new MBBidNativeHandler(properties, getContext());
            mBidAd.setAdListener(mtgListener);
            mBidAd.setTrackingListener(trackingListener);
            mBidAd.bidLoad(getAdSource().token);
        } else {
            Map<String, Object> properties = MBNativeHandler.getNativeProperties(getAdSource().slot_id, getPosId());
            properties.put("videoSupport", true);
            properties.put("ad_num", getAdCount());
            mNativeHandler = new MBNativeHandler(properties, getContext());
            mNativeHandler.setAdListener(mtgListener);
            mNativeHandler.setTrackingListener(trackingListener);
            // Load ads
            mNativeHandler.load();
        }
        LogcatUtil.d("YdSDK-MTG-Native", "load");
    }

    private NativeListener.NativeAdListener mtgListener = new NativeListener.NativeAdListener() {
        @Override
        public void onAdLoaded(List<Campaign> list, int templateType) {
            LogcatUtil.d("YdSDK-MTG-Native", "onNativeAdLoad: " + ((list != null) ? list.size() : "null"));

            // A null or empty list is treated as a load failure, so onLoadedEvent never receives
            // an empty result.
            if (list == null || list.isEmpty()) {
                disposeError(new YdError(110, "未能获取到广告信息"));
                return;
            }
            adlist = list;
            List resNativePojos = new ArrayList<>();
            for (Campaign campaign : adlist) {
                MtgPojoTransfer pojoTransfer = new MtgPojoTransfer();
                // Each campaign is converted with its position, this adapter and the source price.
                // indexOf returns the first match, so for distinct campaigns the position equals
                // the loop index, e.g. the third campaign gets 2.
                resNativePojos.add(pojoTransfer.mtgToYd(getContext(), list.indexOf(campaign), campaign, MtgNativeAdapter.this, getAdSource().getPrice()));
            }
            onLoadedEvent(resNativePojos);
        }

        @Override
        public void onAdLoadError(String error) {
            disposeError(new YdError(20412, "loadNativeAd，onError: " + error));
        }

        @Override
        public void onLoggingImpression(int adSpaceT) {
            LogcatUtil.d("YdSDK-MTG-Native", "onAdShow:" + adSpaceT);
            // The SDK-supplied adSpaceT is passed straight to onShowEvent as the impression's
            // index.
            onShowEvent(adSpaceT);
        }

        @Override
        public void onAdFramesLoaded(List<Frame> list) {

        }

        @Override
        public void onAdClick(Campaign campaign) {
            LogcatUtil.d("YdSDK-MTG-Native", "onAdClicked");
            // The default 0 is used when no list has been stored yet. A campaign not found in the
            // list gives -1, and any throwable during lookup leaves the previous value.
            int adsourceIndex = 0;
            if (adlist != null) {
                try {
                    adsourceIndex = adlist.indexOf(campaign);
                } catch (Throwable ignored) {
                }
            }
            onClickedEvent(adsourceIndex);
        }
    };

    // Only the download progress, start and finish callbacks write to the Android log. The
    // redirection and loading-dialog callbacks do nothing.
    private NativeListener.NativeTrackingListener trackingListener = new NativeListener.NativeTrackingListener() {
        /**
         * 提供了下载进度的百分数
         */
        public void onDownloadProgress(int progress) {
            Log.e("pro", "progress----" + progress);
        }

        /**
         * click Event
         */
        @Override
        public void onStartRedirection(Campaign campaign, String url) {

        }

        /**
         * Deep Linking finish
         */
        @Override
        public void onFinishRedirection(Campaign campaign, String url) {

        }

        /**
         * Deep Linking fail
         */
        @Override
        public void onRedirectionFailed(Campaign campaign, String reason) {

        }

        /**
         * the download of apk from the offer
         * call when click event is triggered and start to download apk
         */
        public void onDownloadStart(Campaign campaign) {
            Log.e("pro", "start---");
        }

        /**
         * the download of apk has finished
         */
        public void onDownloadFinish(Campaign campaign) {
            Log.e("pro", "finish---");
        }


        @Override
        public void onShowLoading(Campaign campaign) {

        }

        @Override
        public void onDismissLoading(Campaign campaign) {

        }

        @Override
        public boolean onInterceptDefaultLoadingDialog() {
            // Returns false, so the SDK's default loading dialog is not intercepted.
            return false;
        }

    };


    @Override
    public void handleBiddingSource(Context context, AdSource adSource) {
        // Bidding setup is left to the holder, with the ad type marked as Native, as the banner
        // adapter's does with Banner.
        MtgAdManagerHolder.handleBiddingSource(context, adSource, AdType.Native);
    }
}
