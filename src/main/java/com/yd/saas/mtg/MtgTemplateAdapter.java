/*
 * Loads a native advanced ad through MBridge, sized to the adapter's width and height, and reports
 * the SDK's ad view group to the base adapter as a one-item view list. handle sets up the SDK and
 * configures the handler, then loads with or without the source token. A successful load builds
 * the list that the close callback later reads. destroy drops the list unless the adapter is
 * cached, and after that a close is not reported. Impression and click are reported with index 0,
 * the list's only view.
 */
package com.yd.saas.mtg;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mbridge.msdk.out.MBMultiStateEnum;
import com.mbridge.msdk.out.MBNativeAdvancedHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.NativeAdvancedAdListener;
import com.yd.saas.base.adapter.AdViewTemplateAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.base.bidding.Bidding;
import com.yd.saas.base.bidding.BiddingHandle;
import com.yd.saas.base.type.AdType;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.mtg.config.MtgAdManagerHolder;
import com.yd.spi.SPI;

import java.util.ArrayList;
import java.util.List;

@Advertiser(value = 11, keyClass = MBNativeAdvancedHandler.class)
@SPI({AdapterAPI.class, Bidding.class})
public class MtgTemplateAdapter extends AdViewTemplateAdapter implements BiddingHandle {
    public static final String TAG = "KSTemplateAdapter";

    private MBNativeAdvancedHandler mbNativeAdvancedHandler;
    // Holds at most one view, the SDK's ad view group. It is rebuilt on each successful load and
    // read by onClose.
    private List<View> resultViewList;

    @Override
    public void destroy() {
        super.destroy();
        // A cached adapter keeps its list past destroy, so a later close can still report its
        // view.
        if (resultViewList != null && !isCache()) {
            resultViewList.clear();
            resultViewList = null;
        }
    }

    @Override
    public void handle(Activity activity) {
        MtgAdManagerHolder.init(getContext(), getAppId(), getAdSource().app_key);
        mbNativeAdvancedHandler = new MBNativeAdvancedHandler(activity, getAdSource().slot_id, getPosId());
        // The size is stored in dip and converted to pixels here, because the handler is given
        // pixel values.
        mbNativeAdvancedHandler.setNativeViewSize(DeviceUtil.dip2px(getWidth()), DeviceUtil.dip2px(getHeight()));
        // Close button, mute and loop settings are applied before load so they are in place for
        // the ad that loads.
        mbNativeAdvancedHandler.setCloseButtonState(MBMultiStateEnum.positive);
        mbNativeAdvancedHandler.setPlayMuteState(1);
        mbNativeAdvancedHandler.autoLoopPlay(3);
        mbNativeAdvancedHandler.setAdListener(new NativeAdvancedAdListener() {
            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                // Each successful load replaces any earlier list with a fresh one.
                resultViewList = new ArrayList<>();
                ViewGroup viewGroup = mbNativeAdvancedHandler.getAdViewGroup();
                // When the SDK returns no view group, neither a loaded event nor an error is
                // reported for this load.
                if (viewGroup != null) {
                    if (resultViewList == null) {
                        return;
                    }
                    resultViewList.add(viewGroup);
                    onLoadedEvent(resultViewList);
                }
            }

            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String msg) {
                // The SDK message is passed on unchanged under code 20412, with no prefix, unlike
                // the other MBridge adapters.
                disposeError(new YdError(20412, msg));
            }

            @Override
            public void onLogImpression(MBridgeIds mBridgeIds) {
                LogcatUtil.d("YdSDK-MTG-Template", "onADExposure");
                // Index 0 refers to the single view in the list built on load.
                onShowEvent(0);
            }

            @Override
            public void onClick(MBridgeIds mBridgeIds) {
                LogcatUtil.d("YdSDK-MTG-Template", "onADClicked");
                onClickedEvent(0);
            }

            @Override
            public void closeFullScreen(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onLeaveApp(MBridgeIds mBridgeIds) {

            }

            @Override
            public void showFullScreen(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onClose(MBridgeIds mBridgeIds) {
                LogcatUtil.d("YdSDK-MTG-Template", "onADClosed");
                // Close reports the first, and only, view from the list built on load. After destroy
                // on a non-cached adapter the list is gone, and the close is not reported.
                if (resultViewList == null) {
                    return;
                }
                onClosedEvent(resultViewList.get(0));
            }
        });
        // Loading is started only after the size, settings and listener are all in place.
        if (getAdSource().isSDKBidAd) {
            mbNativeAdvancedHandler.loadByToken(getAdSource().token);
        } else {
            mbNativeAdvancedHandler.load();
        }
    }

    @Override
    public void handleBiddingSource(Context context, AdSource adSource) {
        MtgAdManagerHolder.handleBiddingSource(context, adSource, AdType.Template);
    }
}
