/*
 * Loads and shows a rewarded video through MBridge. Bid sources use a bid handler with the source
 * token, and other sources use a plain handler. Both handler kinds share one listener that maps
 * SDK callbacks to the base adapter's events. A completed video raises the reward and the
 * completion event together. handle only loads. showRewardVideo runs later, checks that the
 * handler handle created is ready, and reports a failure instead of showing when it is not.
 */
package com.yd.saas.mtg;

import android.app.Activity;
import android.content.Context;

import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.yd.saas.base.adapter.AdViewVideoAdapter;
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

@Advertiser(value = 11, keyClass = MBRewardVideoHandler.class)
@SPI({AdapterAPI.class, Bidding.class})
public class MtgVideoAdapter extends AdViewVideoAdapter implements BiddingHandle {

    // Only one of these two handlers is created per handle call, chosen by isSDKBidAd. The other
    // stays null, and showRewardVideo checks the one matching the same flag.
    private MBRewardVideoHandler rewardVideoHandler = null;
    private MBBidRewardVideoHandler mBidAd = null;

    // A single listener is created with the adapter, so it exists before handle attaches it to
    // whichever handler is built.
    private RewardVideoListener mtgListener = new RewardVideoListener() {
        @Override
        public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            LogcatUtil.d("YdSDK-MTG-Video", "onADLoad");
            onLoadedEvent();
        }

        // Loaded is reported only from onVideoLoadSuccess. This earlier callback raises no event.
        @Override
        public void onLoadSuccess(MBridgeIds mBridgeIds) {

        }

        @Override
        public void onVideoLoadFail(MBridgeIds mBridgeIds, String msg) {
            disposeError(new YdError(20412, "onVideoLoadFail:" + msg));
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            LogcatUtil.d("YdSDK-MTG-Video", "onADShow");
            onShowEvent();
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String msg) {
            onAdFailed(new YdError(20412, "onShowFail:" + msg));
        }

        @Override
        public void onVideoAdClicked(MBridgeIds mBridgeIds) {
            LogcatUtil.d("YdSDK-MTG-Video", "onADClick");
            onClickedEvent();
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            LogcatUtil.d("YdSDK-MTG-Video", "onVideoComplete");
            // The reward is raised on video completion, before the completed event, not on close.
            onRewardEvent();
            onVideoCompletedEvent();
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {

        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            LogcatUtil.d("YdSDK-MTG-Video", "onADClose");
            onClosedEvent();
        }
    };

    @Override
    public void handle(Activity activity) {
        // Unlike the splash and template adapters, the SDK is set up here with the activity rather
        // than getContext().
        MtgAdManagerHolder.init(activity, getAppId(),
                getAdSource().app_key);
        if (getAdSource().isSDKBidAd) {
            mBidAd = new MBBidRewardVideoHandler(activity, getAdSource().slot_id, getPosId());
            mBidAd.setRewardVideoListener(mtgListener);
            mBidAd.loadFromBid(getAdSource().token);
        } else {
            rewardVideoHandler = new MBRewardVideoHandler(activity,
                    getAdSource().slot_id,
                    getPosId());
            rewardVideoHandler.setRewardVideoListener(mtgListener);
            rewardVideoHandler.load();
        }
        LogcatUtil.d("YdSDK-MTG-Video", "load");
    }

    @Override
    public void handleBiddingSource(Context context, AdSource adSource) {
        MtgAdManagerHolder.handleBiddingSource(context, adSource, AdType.RewardVideo);
    }

    @Override
    protected void showRewardVideo() {
        LogcatUtil.d("YdSDK-MTG-Video", "showRewardVideo");
        if (getAdSource().isSDKBidAd) {
            // The bid path needs a handler that reports isBidReady. Otherwise it fails with code
            // 400 and a message asking the user to wait for caching or refresh.
            if (mBidAd != null && mBidAd.isBidReady()) {
                mBidAd.showFromBid(getAdSource().token);
            } else {
                onAdFailed(new YdError(400, "暂无可用广告，请等待缓存加载或者重新刷新"));
            }
        } else {
            // The plain path has two failures. A handler that is not ready gives code 20412 with a
            // message saying the ad was already shown. A handler never created gives code 20407,
            // asking to load successfully before showing.
            if (rewardVideoHandler != null) {
                if (rewardVideoHandler.isReady()) {
                    rewardVideoHandler.show();
                } else {
                    onAdFailed(new YdError(20412, "此条广告已经展示过，请再次请求广告后进行广告展示！"));
                }
            } else {
                onAdFailed(new YdError(20407, "成功加载广告后再进行广告展示！"));
            }
        }
    }
}
