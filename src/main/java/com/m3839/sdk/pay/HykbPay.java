/*
 * Static entry points of the pay SDK. Both pay overloads store the application context, copy the
 * caller's HykbPayInfo into an internal PayInfo and hand it to the PayManager singleton; the
 * anonymous PayCallback then forwards the outcome to the caller's listener, giving back the
 * original HykbPayInfo. The deprecated overload folds success and failure into one onPayResult
 * call, while the other splits them into onSucceed and onFailed. Releasing clears the manager's
 * activity and callback, and the two report methods pass straight through to PayRequestApi.
 */
package com.m3839.sdk.pay;

import android.app.Activity;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.pay.bean.HykbPayInfo;
import com.m3839.sdk.pay.listener.HykbPayListener;
import com.m3839.sdk.pay.listener.HykbV2PayListener;

public class HykbPay {
    private static String TAG = "HykbPay";

    @Deprecated
    public static void pay(Activity activity, HykbPayInfo payInfo, final HykbPayListener listener) {
        CommonMananger.getInstance().setContext(activity.getApplicationContext());
        LogUtils.i(TAG, "pay");
        // Only these five fields are carried over; the listener later receives the caller's own
        // payInfo object, not this copy.
        final PayInfo internalPayInfo = new PayInfo(payInfo.goodsName, payInfo.money, payInfo.server, payInfo.cpOrderId, payInfo.ext);
        PayManager.getInstance().startPay(activity, internalPayInfo, new PayCallback() {
            @Override
            public void onSuccessListener(int code, String msg) {
                LogUtils.i(TAG, "onPaySuccessListener:" + code + ",msg:" + msg);
                // With a null listener the payment still runs and its result is only logged.
                if (listener != null) {
                    // Success and failure share this one method, so the code is what tells them
                    // apart; PayManager.onPayResult sends success only for codes 9000 and 2160.
                    listener.onPayResult(code, msg, payInfo);
                }
            }

            @Override
            public void onFailureListener(CommonRespCodeBean respCodeBean) {
                LogUtils.i(TAG, "onPayFailureListener:" + respCodeBean.getCode());
                if (listener != null) {
                    listener.onPayResult(respCodeBean.getCode(), respCodeBean.getMsg(), payInfo);
                }
            }
        });
    }

    public static void pay(Activity activity, HykbPayInfo payInfo, final HykbV2PayListener listener) {
        CommonMananger.getInstance().setContext(activity.getApplicationContext());
        LogUtils.i(TAG, "pay");
        final PayInfo internalPayInfo = new PayInfo(payInfo.goodsName, payInfo.money, payInfo.server, payInfo.cpOrderId, payInfo.ext);
        PayManager.getInstance().startPay(activity, internalPayInfo, new PayCallback() {
            @Override
            public void onSuccessListener(int code, String msg) {
                LogUtils.i(TAG, "onPaySuccessListener:" + code + ",msg:" + msg);
                if (listener != null) {
                    listener.onSucceed(payInfo);
                }
            }

            @Override
            public void onFailureListener(CommonRespCodeBean respCodeBean) {
                LogUtils.i(TAG, "onPayFailureListener:" + respCodeBean.getCode());
                if (listener != null) {
                    // The code and message come from the response bean, which
                    // PayFlowFinishListener fills on a config-fetch failure and
                    // PayManager.onPayResult fills on a failed payment.
                    listener.onFailed(payInfo, respCodeBean.getCode(), respCodeBean.getMsg());
                }
            }
        });
    }

    /**
     * With activity and callback gone, a payment that ends later notifies no one, and a config
     * fetch that ends later fails the flow instead of opening the dialog.
     */
    public static void releaseSDK() {
        PayManager.getInstance().release();
    }

    public static void reportNotifyGoods(String gameOrderId, String orderId, String cpGoodsId) {
        PayRequestApi.reportNotifyGoods(gameOrderId, orderId, cpGoodsId);
    }

    public static void unityCallBackReport(String orderId) {
        PayRequestApi.unityCallBackReport(orderId);
    }
}
