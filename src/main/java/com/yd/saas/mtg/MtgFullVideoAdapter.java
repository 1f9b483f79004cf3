/*
 * Wraps the MBridge interstitial-video handlers as a full-screen video adapter. handle initialises
 * the SDK, then creates one of two handlers, both sharing one listener: a bid handler loaded from
 * the source's token, or a plain handler with a normal load. The listener maps video-loaded,
 * shown, clicked, closed, load-failure and show-failure callbacks to base-class events, and leaves
 * campaign success, video completion and reward-close empty. showRewardVideo later picks the
 * handler by the same isSDKBidAd flag and plays it only when it is ready, otherwise it reports a
 * failure.
 */
package com.yd.saas.mtg;

import android.app.Activity;
import android.content.Context;

import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.yd.saas.base.adapter.AdViewFullVideoAdapter;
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

@SPI(value = {AdapterAPI.class, Bidding.class})
@Advertiser(keyClass = {MBInterstitialVideoHandler.class}, value = 11)
public class MtgFullVideoAdapter extends AdViewFullVideoAdapter implements BiddingHandle {

    // Created only on the non-bid path, while the bid path fills mBidAd instead. showRewardVideo
    // reads whichever field matches isSDKBidAd.
    private MBInterstitialVideoHandler mInterstitialVideoHandler;
    private MBBidInterstitialVideoHandler mBidAd;

    @Override
    public void destroy() {
        super.destroy();
        // When isCache() is true both handlers survive destroy, and otherwise both are released
        // after the base teardown.
        if (!isCache()) {
            mInterstitialVideoHandler = null;
            mBidAd = null;
        }
    }

    @Override
    public void handle(Activity act) {
        MtgAdManagerHolder.init(getContext(), getAppId(), getAdSource().app_key);
        // The flag read here must match the one read in showRewardVideo, because each path fills
        // only its own handler.
        if (getAdSource().isSDKBidAd) {
            mBidAd = new MBBidInterstitialVideoHandler(getContext(), getAdSource().slot_id, getPosId());
            mBidAd.setInterstitialVideoListener(mtgAdListener);
            mBidAd.loadFromBid(getAdSource().token);
        } else {
            mInterstitialVideoHandler = new MBInterstitialVideoHandler(getContext(), getAdSource().slot_id, getPosId());
            mInterstitialVideoHandler.setInterstitialVideoListener(mtgAdListener);
            mInterstitialVideoHandler.load();
        }
        LogcatUtil.d("YdSDK-MTG-FullVideo", "load");
    }

    // A field initialiser, so this single listener already exists before handle hands it to either
    // handler type.
    private InterstitialVideoListener mtgAdListener = new InterstitialVideoListener() {
        @Override
        public void onLoadSuccess(MBridgeIds mBridgeIds) {

        }

        // Loaded is signalled here, once the video resource is in, rather than at the earlier
        // onLoadSuccess callback, which is left empty.
        @Override
        public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            LogcatUtil.d("YdSDK-MTG-FullVideo", "onRewardVideoAdLoad");
            onLoadedEvent();
        }

        @Override
        public void onVideoLoadFail(MBridgeIds mBridgeIds, String error) {
            // Load failures go to disposeError, while the play-time failure below goes to
            // onAdFailed, so the two phases reach different base-class hooks.
            disposeError(new YdError(20412, "loadVideoAd，onError，" + error));
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            LogcatUtil.d("YdSDK-MTG-FullVideo", "onVideoPlayStart");
            onShowEvent();
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String error) {
            LogcatUtil.d("YdSDK-MTG-FullVideo", "onVideoPlayError: " + error);
            onAdFailed(new YdError(20412, "onVideoPlayError" + error));
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            LogcatUtil.d("YdSDK-MTG-FullVideo", "onPageDismiss");
            onClosedEvent();
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {

        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            LogcatUtil.d("YdSDK-MTG-FullVideo", "onEndcardShow");
        }

        @Override
        public void onVideoAdClicked(MBridgeIds mBridgeIds) {
            LogcatUtil.d("YdSDK-MTG-FullVideo", "onAdClicked");
            onClickedEvent();
        }

        @Override
        public void onAdCloseWithIVReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {

        }
    };


    @Override
    public void handleBiddingSource(Context context, AdSource adSource) {
        MtgAdManagerHolder.handleBiddingSource(context, adSource, AdType.FullVideo);
    }

    @Override
    public void showRewardVideo() {
        // The base class runs first. The handler for the source's mode is then shown only if it
        // exists and reports ready; otherwise a 400 failure is raised without calling the SDK.
        super.showRewardVideo();
        if (getAdSource().isSDKBidAd) {
            if (mBidAd != null && mBidAd.isBidReady()) {
                mBidAd.showFromBid();
            } else {
                onAdFailed(new YdError(400, "暂无可用激励视频广告，请等待缓存加载或者重新刷新"));
            }
        } else {
            if (mInterstitialVideoHandler != null && mInterstitialVideoHandler.isReady()) {
                mInterstitialVideoHandler.show();
            } else {
                onAdFailed(new YdError(400, "暂无可用激励视频广告，请等待缓存加载或者重新刷新"));
            }
        }

    }

}
