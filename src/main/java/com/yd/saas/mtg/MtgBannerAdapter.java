/*
 * Adapts an MBridge banner view to the shared banner adapter base. handle first initialises the
 * SDK through MtgAdManagerHolder, then builds and configures one MBBannerView and attaches a
 * listener. It then starts either a load from the source's bid token or a plain load, chosen by
 * the ad source. The listener turns SDK callbacks into the base class's loaded, shown, clicked,
 * closed and error events, and the loaded event carries the banner view itself.
 * handleBiddingSource hands bidding setup to the holder, tagged as a banner.
 */
package com.yd.saas.mtg;

import android.app.Activity;
import android.content.Context;

import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;
import com.yd.saas.base.adapter.AdViewBannerAdapter;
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
@Advertiser(keyClass = {MBBannerView.class}, value = 11)
public class MtgBannerAdapter extends AdViewBannerAdapter implements BiddingHandle {

    // Replaced on every handle call and read by the load-success callback, so if destroy clears it
    // before loading finishes, the loaded event is skipped.
    private MBBannerView banner;

    @Override
    public void destroy() {
        super.destroy();
        // The view reference is kept when isCache() is true and released otherwise, after the base
        // class has done its own teardown.
        if (banner != null && !isCache()) {
            banner = null;
        }
    }

    @Override
    public void handle(Activity act) {
        // SDK initialisation runs before any view is created, using the app id and the source's
        // app key.
        MtgAdManagerHolder.init(getContext(), getAppId(), getAdSource().app_key);
        BannerSize size = new BannerSize(4, 0, 0);
        //创建广告
        banner = new MBBannerView(getContext());
        banner.init(size, getAdSource().slot_id, getPosId());
        banner.setRefreshTime(0);
        banner.setAllowShowCloseBtn(true);
        //广告监听器
        banner.setBannerAdListener(new BannerAdListener() {
            @Override
            public void closeFullScreen(MBridgeIds ids) {

            }

            @Override
            public void onClick(MBridgeIds ids) {
                LogcatUtil.d("YdSDK-MTG-Banner", "onADClicked");
                MtgBannerAdapter.this.onClickedEvent();
            }

            @Override
            public void onCloseBanner(MBridgeIds ids) {
                LogcatUtil.d("YdSDK-MTG-Banner", "onADClosed");
                MtgBannerAdapter.this.onClosedEvent();
            }

            @Override
            public void onLeaveApp(MBridgeIds ids) {

            }

            @Override
            public void onLoadFailed(MBridgeIds ids, String error) {
                MtgBannerAdapter.this.disposeError(new YdError(20412, "onLoadFailed:" + error));
            }

            @Override
            public void onLoadSuccessed(MBridgeIds ids) {
                LogcatUtil.d("YdSDK-MTG-Banner", "onADReceive");
                // This guards against destroy having released the view before the SDK reported
                // success.
                if (banner != null) {
                    onLoadedEvent(banner);
                }
            }

            @Override
            public void onLogImpression(MBridgeIds ids) {
                LogcatUtil.d("YdSDK-MTG-Banner", "onADExposure");
                MtgBannerAdapter.this.onShowEvent();
            }

            @Override
            public void showFullScreen(MBridgeIds ids) {

            }
        });
        // 加载广告数据
        if (getAdSource().isSDKBidAd) {
            // Bid sources load with the source's token and other sources use a plain load. The
            // listener is attached above first, so callbacks from either load reach it.
            banner.loadFromBid(getAdSource().token);
        } else {
            banner.load();
        }
    }


    @Override
    public void handleBiddingSource(Context context, AdSource adSource) {
        // Bidding setup is left to the holder, with the ad type marked as Banner.
        MtgAdManagerHolder.handleBiddingSource(context, adSource, AdType.Banner);
    }

}
