/*
 * Adapts MBridge's new-interstitial handlers to the interstitial adapter base. handle stores the
 * activity, initialises the SDK and creates either a bid handler loaded from the source token or a
 * plain handler with a normal load. Both handlers are wired to one shared listener.
 * Resource-ready, shown, clicked, closed and failure callbacks become base-class events, and a
 * click also calls checkReRequest with the stored activity. showInterstitial ignores a null or
 * destroyed activity, then shows the handler matching isSDKBidAd if it is ready, or reports a
 * failure.
 */
package com.yd.saas.mtg;

import android.app.Activity;
import android.content.Context;

import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.yd.saas.base.adapter.AdViewInterstitialAdapter;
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
@Advertiser(keyClass = {MBNewInterstitialHandler.class}, value = 11)
public class MtgInterstitialAdapter extends AdViewInterstitialAdapter implements BiddingHandle {

    private com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler mMtgInterstitialAd;
    private com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler mBidAd;
    // Kept from handle so the click callback can pass it to checkReRequest. destroy clears it for
    // uncached adapters.
    private Activity activity;

    @Override
    public void destroy() {
        super.destroy();
        // When isCache() is true the plain handler and the activity survive destroy, and otherwise
        // they are released.
        if (!isCache()) {
            mMtgInterstitialAd = null;
            activity = null;
        }
    }

    @Override
    public void handle(Activity act) {
        // Stored before loading starts, so it is already set when a later click arrives.
        this.activity = act;
        MtgAdManagerHolder.init(getContext(), getAppId(), getAdSource().app_key);
        if (getAdSource().isSDKBidAd) {
            mBidAd = new com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler(getContext(), getAdSource().slot_id, getPosId());
            mBidAd.setInterstitialVideoListener(mtgAdListener);
            mBidAd.loadFromBid(getAdSource().token);
        } else {
            mMtgInterstitialAd = new com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler(getContext(), getAdSource().slot_id, getPosId());
            mMtgInterstitialAd.setInterstitialVideoListener(mtgAdListener);
            mMtgInterstitialAd.load();
        }
    }

    // Shared by both handler types. Campaign-only success, video completion, end card and
    // reward-close callbacks are left empty.
    private NewInterstitialListener mtgAdListener = new NewInterstitialListener() {
        @Override
        public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
        }

        // Loaded fires only once resources are ready, not at the earlier campaign success.
        @Override
        public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
            onLoadedEvent();
        }

        @Override
        public void onResourceLoadFail(MBridgeIds mBridgeIds, String error) {
            LogcatUtil.d("YdSDK-MTG-Interstitial", "onError:" + error);
            disposeError(new YdError(20412, error));
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            LogcatUtil.d("YdSDK-KS-Interstitial", "onAdShow");
            onShowEvent();
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String error) {
            onAdFailed(new YdError(20412, "onShowFail:" + error));
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            LogcatUtil.d("YdSDK-KS-Interstitial", "onPageDismiss");
            onClosedEvent();
        }

        @Override
        public void onAdClicked(MBridgeIds mBridgeIds) {
            LogcatUtil.d("YdSDK-KS-Interstitial", "onAdClicked");
            onClickedEvent();
            // Runs after the click is reported and passes the activity stored by handle, which is
            // null once destroy has run on an uncached adapter.
            checkReRequest(activity);
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {

        }

        @Override
        public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {

        }

    };


    @Override
    public void handleBiddingSource(Context context, AdSource adSource) {
        MtgAdManagerHolder.handleBiddingSource(context, adSource, AdType.Interstitial);
    }

    @Override
    protected boolean requiresActivityDetection() {
        return false;
    }

    @Override
    public void showInterstitial(Activity act) {
        LogcatUtil.d("YdSDK-MTG-Interstitial", "showInterstitialAd");
        // A null or already-destroyed activity makes the call return with no failure event. act is
        // only checked here, because the SDK show calls take no activity.
        if (act == null) return;
        if (act.isDestroyed())
            return;

        // This mirrors the split in handle: the bid handler is tested with isBidReady and the
        // plain one with isReady. A missing or unready handler raises a 400 failure instead of
        // showing.
        if (getAdSource().isSDKBidAd) {
            if (mBidAd != null && mBidAd.isBidReady()) {
                mBidAd.showFromBid();
            } else {
                onAdFailed(new YdError(400, "暂无可用广告，请等待缓存加载或者重新刷新"));
            }
        } else {
            if (mMtgInterstitialAd != null && mMtgInterstitialAd.isReady()) {
                mMtgInterstitialAd.show();
            } else {
                onAdFailed(new YdError(400, "暂无可用广告，请等待缓存加载或者重新刷新"));
            }
        }
    }

}
