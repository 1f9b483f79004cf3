/*
 * Singleton that runs one payment at a time. startPay checks for the hykb_pay.ini asset and
 * validates the input, then sets isPaying, keeps the activity, callback and PayInfo in fields and
 * starts a PayConfigTask. PayFlowFinishListener stores the fetched config and calls
 * startPayDialog, which builds a PayDialogManager from those fields. The flow ends in onPayResult,
 * or in PayFlowFinishListener when the fetch fails; each clears isPaying before notifying the
 * callback.
 */
package com.m3839.sdk.pay;

import android.app.Activity;

import com.m3839.sdk.common.base.AbstractManager;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.util.AssetsUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.ToastUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PayManager extends AbstractManager {
    public PayConfig payConfig;        // 支付配置
    public PayInfo payInfo;             // 支付信息
    public AtomicBoolean isPaying = new AtomicBoolean(false); // 是否正在支付
    public PayCallback payCallback;

    public static final class InstanceHolder {
        public static final PayManager INSTANCE = new PayManager();
    }

    public static PayManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static PayCallback getCallback(PayManager manager) {
        return manager.payCallback;
    }

    public void resetPaying() {
        isPaying.set(false);
    }

    public void startPay(Activity activity, PayInfo payInfo, PayCallback callback) {
        // A missing config file only shows a toast: no callback is made and isPaying is left
        // untouched.
        if (!AssetsUtils.hasConfig(activity, "hykb_pay.ini")) {
            ToastUtil.showToast("\u627e\u4e0d\u5230\u8be5\u529f\u80fd\u7684\u914d\u7f6e\u6587\u4ef6\uff0c\u8bf7\u67e5\u770bSDK\u7684\u63a5\u5165\u6587\u6863");
            return;
        }

        // 如果回调传入 错误码直接结束
        if (PayValidator.check(activity, payInfo, callback)) {
            return;
        }

        // A second call while paying returns without any callback, and the first payment keeps its
        // activity and callback.
        if (isPaying.get()) {
            LogUtils.i(TAG, "isPaying == true");
            return;
        }
        isPaying.set(true);// 修改正在支付的状态
        this.activity = activity;
        this.payCallback = callback;
        LogUtils.i(TAG, "PayInfo = " + payInfo.toString());

        this.payInfo = payInfo;

        // The task reaches this manager through PayFlowFinishListener, which reads activity and
        // writes payConfig on it when the fetch ends.
        new PayConfigTask(this.activity, new PayFlowFinishListener(this)).start();
    }

    public void release() {
        this.activity = null;
        this.payCallback = null;
    }

    public static void startPayDialog(PayManager manager) {
        // Reads activity, payConfig and payInfo from the manager, so it must run only after
        // startPay and PayFlowFinishListener have set them.
        PayDialogManager dialogManager = new PayDialogManager(manager.activity, manager.payConfig, manager.payInfo, new PayDialogResultListener(manager));
        dialogManager.start();
    }

    // 回调支付结果
    public void onPayResult(PayResult result) {
        // Cleared before the callback runs, so the callback can start another payment right away
        // without being ignored as a duplicate.
        resetPaying();
        PayCallback callback = payCallback;
        if (callback != null) {
            // Both 9000 and 2160 go to onSuccessListener with their own code, e.g. 2160 arrives as
            // code 2160, so callers must accept either.
            if (result.code == 9000 || result.code == 2160) {
                callback.onSuccessListener(result.code, result.message);
            } else {
                callback.onFailureListener(new CommonRespCodeBean(result.code, result.message));
            }
        }
    }
}
