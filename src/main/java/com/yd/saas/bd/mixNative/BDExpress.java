/*
 * Adapts a Baidu ExpressResponse to the base native ad. createNativeMaterial exposes the title,
 * description, express view and a derived ad type. init routes the response's interaction, dislike
 * and close listeners to base-class events, and render asks the held response to render itself.
 * The class also sends win or loss feedback to Baidu with mapped network codes, exposes the ECPM
 * level as an int for client-side bidding, and gets material price through BdAdManagerHolder.
 * Methods that read the response go through getNativeAdOpt and fall back to defaults (0, false) or
 * do nothing when that Optional is empty.
 */
package com.yd.saas.bd.mixNative;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.ExpressAdData;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.yd.saas.api.mixNative.NativeMaterial;
import com.yd.saas.api.mixNative.NativePrepareInfo;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.base.bidding.C2SBiddingECPM;
import com.yd.saas.base.innterNative.BaseNativeAd;
import com.yd.saas.base.innterNative.NativeExpressMaterial;
import com.yd.saas.base.interfaces.AdMaterial;
import com.yd.saas.base.interfaces.AdValid;
import com.yd.saas.bd.config.BdAdManagerHolder;
import com.yd.saas.common.util.CommConstant;
import com.yd.saas.common.util.StringUtils;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;

import java.util.LinkedHashMap;
import java.util.Locale;

public class BDExpress extends BaseNativeAd<ExpressResponse> implements BiddingResult, C2SBiddingECPM, AdValid, AdMaterial {

    private static final String TAG = CommConstant.getClassTag("BD", BDExpress.class);

    @Override
    protected NativeMaterial createNativeMaterial(@NonNull ExpressResponse ydNativeAd) {
        ExpressAdData adData = ydNativeAd.getAdData();

        return new NativeExpressMaterial() {
            @Override
            public int getAdType() {
                // The type is chosen in the order icon 3, then multiple pictures 2, then single
                // image 1, else 0; for example, an ad with both an icon and an image URL yields 3.
                if (adData == null) {
                    return 0;
                }
                if (!TextUtils.isEmpty(adData.getIconUrl())) {
                    return 3;
                }
                if (adData.getMultiPicUrls() != null && !adData.getMultiPicUrls().isEmpty()) {
                    return 2;
                }

                if (!TextUtils.isEmpty(adData.getImageUrl())) {
                    return 1;
                }

                return 0;
            }

            @Override
            public View getAdMediaView() {

                // The express view is the whole SDK-rendered ad, used as the media view.
                return ydNativeAd.getExpressAdView();
            }

            @Override
            public double getVideoDuration() {
                // No duration is available from express data, so 0 is always reported.
                return 0;
            }

            @Override
            public String getDescription() {
                if (adData == null) {
                    return "";
                }

                return adData.getDesc();
            }

            @Override
            public String getTitle() {
                if (adData == null) {
                    return "";
                }

                return adData.getTitle();
            }
        };
    }
    @Override
    protected void init(@NonNull ExpressResponse ydNativeAd) {
        // Exposure and click map to the base impression and click events; render success and union
        // click are ignored.
        ydNativeAd.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
            @Override
            public void onAdExposed() {
                onAdImpressedEvent();
            }

            @Override
            public void onAdClick() {
                onAdClickedEvent();
            }

            @Override
            public void onAdRenderSuccess(View view, float width, float height) {

            }

            @Override
            public void onAdRenderFail(View view, String msg, int code) {

                LogcatUtil.d(TAG, String.format(Locale.getDefault(), "onAdRenderFail, code:%d,msg:%s", code, msg));

                // A render failure is reported as error 20412, carrying Baidu's own code and
                // message.
                onAdFailedEvent(YdError.create(20412
                        , code
                        , msg));
            }

            @Override
            public void onAdUnionClick() {


            }
        });

        // Choosing a dislike reason counts as closing the ad; just opening or closing the dislike
        // window does not.
        ydNativeAd.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
            @Override
            public void onDislikeWindowShow() {

            }

            @Override
            public void onDislikeItemClick(String reason) {
                onAdCloseEvent();
            }

            @Override
            public void onDislikeWindowClose() {

            }
        });
        ydNativeAd.setAdCloseListener(new ExpressResponse.ExpressCloseListener() {
            @Override
            public void onAdClose(ExpressResponse expressResponse) {
                onAdCloseEvent();
            }
        });
    }

    @Override
    protected void render(ExpressResponse express, NativePrepareInfo prepareInfo) {

        // Renders the held response rather than the express argument; when none is held, nothing
        // happens.
        getNativeAdOpt().ifPresent(ExpressResponse::render);
    }

    protected BDExpress(@NonNull Context context, @NonNull ExpressResponse ydNativeAd) {
        super(context, ydNativeAd);
    }

    @Override
    public void biddingResult(boolean winBidding, int failPrice, int successPrice, int adnType) {
        getNativeAdOpt().ifPresent(expressResponse -> {
            // map the internal adn type to the Baidu adn code
            int adn;
            // Internal types 1 to 3 pass through unchanged, 4→8, 6→9, 7→4, 9→5 and 21→6; any other
            // value, including 5, becomes 10.
            switch (adnType) {
                case 1:
                    adn = 1;
                    break;
                case 2:
                    adn = 2;
                    break;
                case 3:
                    adn = 3;
                    break;
                case 4:
                    adn = 8;
                    break;
                case 6:
                    adn = 9;
                    break;
                case 7:
                    adn = 4;
                    break;
                case 9:
                    adn = 5;
                    break;
                case 21:
                    adn = 6;
                    break;
                default:
                    adn = 10;
                    break;
            }

            if (winBidding) {
                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                map.put("ecpm", successPrice);
                map.put("adn", adn);
                // Unix time in seconds, not milliseconds.
                map.put("ad_time", System.currentTimeMillis() / 1000);
                map.put("bid_t", 3);

                // Baidu's reply to the feedback is only logged.
                expressResponse.biddingSuccess(map, (ok, msg, extra) -> LogcatUtil.d(TAG, "onBiddingResult:" + msg));
            } else {
                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                map.put("ecpm", failPrice);
                map.put("adn", adn);
                map.put("ad_time", System.currentTimeMillis() / 1000);
                map.put("bid_t", 3);
                map.put("reason", "203");

                expressResponse.biddingFail(map, (ok, msg, extra) -> LogcatUtil.d(TAG, "onBiddingResult:" + msg));
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Nullable
    @Override
    public AdMaterialData getAdMaterialData() {
        // Price is read by reflection along the field path "h", "ai" of the held response.
        return BdAdManagerHolder.parseAdMaterialData(getNativeAd(), "h", "ai");
    }

    @Override
    public int getC2SBiddingECPM() {

        // The ECPM level string is converted with StringUtils.strToInt; with no response held, the
        // result is 0.
        return getNativeAdOpt().map(expressResponse -> StringUtils.strToInt(expressResponse.getECPMLevel())).orElse(0);
    }

    @Override
    public boolean isNativeExpress() {
        return true;
    }

    /**
     *
     * 检验 ad 有效性
     *
     * @return  true : ad 可用
     * */
    @Override
    public boolean isValid() {
        // Validity is left to the SDK's own availability check; with no response held, the ad
        // counts as invalid.
        return getNativeAdOpt().map(ExpressResponse::isAdAvailable).orElse(false);
    }
}
