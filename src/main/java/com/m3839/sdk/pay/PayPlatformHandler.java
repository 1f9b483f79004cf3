/*
 * Runs the chosen pay platform for one order and then learns the result. doPay picks a PayPlatform
 * by the order's pay type and starts it; a direct result is shown and reported, while status 9001
 * marks the order pending. Pending orders are polled through the main-thread handler with message
 * 101, at most five queries per round, started by onResume after the platform was launched or by
 * bindView(null). onPayFinished either schedules another query for code 2199 or shows and reports
 * the final result, and showResult replaces the pay dialogs with a result dialog.
 */
package com.m3839.sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.m3839.sdk.common.dialog.AbstractNoneDialog;
import com.m3839.sdk.common.util.HandlerUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.pay.ui.PayResultDialog;

/**
 * 支付执行的平台和支付状态的管理
 */
public final class PayPlatformHandler implements PayHelper, PayLifecycle {
    public final PayInfo payInfo;      // 支付信息
    public final Activity activity;    // 上下文
    public final PayOrderQueryModel orderModel;
    /**
     * Only a PayDialogManager.ResultHandler works here, since showResult casts to it.
     */
    public PayResultCallback callback; // 执行平台或查询订单之后返回的结果回调
    public PayPlatform platform;
    public TextView tipView;           // 支付进度文案
    public String orderId;             // 订单id
    public String payType;             // 支付渠道
    /**
     * Set by onDestroy; doPay then still picks a platform but does not launch it.
     */
    public boolean isDestroyed = false; // 是否释放
    /**
     * Set when the order is pending or the result code was not 1000; onResume then restarts
     * polling, provided the platform was launched.
     */
    public boolean needOrderQuery = false;
    public boolean isFromBackground = false; // 是否已拉起支付
    /**
     * Counts queries sent in the current round; handleMessage stops at 5, and onPayFinished sets 5
     * to end the round.
     */
    public int queryCount = 0;                    // 查询次数统计

    public PayPlatformHandler(Activity activity, PayInfo payInfo, PayResultCallback callback) {
        this.activity = activity;
        this.payInfo = payInfo;
        this.callback = callback;
        this.orderModel = new PayOrderQueryModel(this);
    }

    // 支付回调接口
    public interface PayResultCallback {

    }

    // 绑定显示支付状态的文案
    public void bindView(View view) {
        // A view binds the progress text; null instead resets the state and starts a fresh polling
        // round after one second.
        if (view != null) {
            tipView = (TextView) view.findViewById(R.id.tv_open_desc);
        } else {
            queryCount = 0;
            isDestroyed = false;
            // 恢复之前的状态
            needOrderQuery = false;
            // 开始查单
            handler.removeMessages(101);
            handler.sendEmptyMessageDelayed(101, 1000L);
        }
    }

    public void onResume() {
        LogUtils.i("PayPlatformHandler", "onResume needOrderQuery\uff1a" + needOrderQuery + ",isFromBackGround:" + isFromBackground);
        // Polling restarts only when a result is still needed and the platform was launched; the
        // flag is cleared so a later resume does not restart it again.
        if (needOrderQuery && isFromBackground) {
            needOrderQuery = false;
            queryCount = 0;
            handler.removeMessages(101);
            handler.sendEmptyMessageDelayed(101, 1000L);
        }
    }

    public void showResult(int code, String msg) {
        PayResult result = new PayResult();
        result.payInfo = this.payInfo;
        result.code = code;
        result.message = msg;
        // For applet orders extra holds the ext mark, because doPay stores that in orderId.
        result.tradeNo = payType;
        result.extra = orderId;

        PayResultCallback callback = this.callback;
        if (callback != null) {
            // The callback must be a PayDialogManager.ResultHandler. When showing the dialogs
            // throws, no result dialog appears and the result goes straight to the manager.
            PayDialogManager.ResultHandler resultHandler = (PayDialogManager.ResultHandler) callback;
            try {
                AbstractNoneDialog payDialog = resultHandler.dialogManager.payDialog;
                if (payDialog != null) {
                    payDialog.dismiss();
                }
                AbstractNoneDialog tipDialog = resultHandler.dialogManager.tipDialog;
                if (tipDialog != null) {
                    tipDialog.dismiss();
                }
                PayDialogManager dialogManager = resultHandler.dialogManager;
                if (dialogManager.resultDialog == null) {
                    // The result dialog is created once and reused, each later result replacing
                    // its payResult before showing it again.
                    dialogManager.resultDialog = new PayResultDialog();
                    dialogManager.resultDialog.listener = new PayResultCallbackImpl(dialogManager);
                    dialogManager.resultDialog.payConfig = dialogManager.config;
                }
                PayResultDialog resultDialog = dialogManager.resultDialog;
                Activity dialogActivity = dialogManager.activity;
                // The dialog manager's payInfo replaces this handler's own in the result.
                result.payInfo = dialogManager.payInfo;
                resultDialog.payResult = result;
                resultDialog.show(dialogActivity);
            } catch (Exception e) {
                resultHandler.dialogManager.onPayResult(result);
            }
        }
    }

    public void onPayFinished(int code, String msg) {
        // 查询订单 订单不存在再查询(code == 2199)
        if (code == 2199 && queryCount < 5) {
            handler.sendEmptyMessageDelayed(101, 1000L);
        } else {
            queryCount = 5; // 避免查询次数超过，被再次订单查询
            if (code != 1000) {
                // Any code other than 1000 keeps a result pending, so returning to the app starts
                // a new round with the count reset.
                needOrderQuery = true;
            }
            // Server code 1000 means paid and is shown as 9000, the code PayManager treats as
            // success; the report sends "ok" or the message.
            showResult(code == 1000 ? 9000 : code, msg);
            orderModel.request.reportPayResult(orderId, code == 1000 ? "ok" : msg);
        }
    }

    public void onDestroy() {
        isDestroyed = true;
        tipView = null; // 销毁后 不需要更新支付状态
        // A null token removes all queued messages and callbacks, so no further poll fires.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Bound to the main looper, so polls and their count updates run on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101: // 轮询检查订单
                    // A message arriving once the count has reached 5 sends no query.
                    if (queryCount < 5) {
                        queryOrder(PayPlatformHandler.this);
                        queryCount++;// 每次轮询次数 加
                        LogUtils.i("PayPlatformHandler", "count = " + queryCount);
                    }
                    break;
            }
        }
    };

    /**
     * 获取支付方式，实际执行支付
     *
     * @param payOrderInfo 已查询到的订单信息
     */
    public void doPay(PayOrderInfo payOrderInfo) {
        payType = payOrderInfo.payType;
        //小游戏 mark为ext的值，其它的为orderId
        orderId = "applet".equals(payType) ? payOrderInfo.payParams.ext : payOrderInfo.orderId;
        // An unknown pay type leaves platform unchanged, so with no earlier platform nothing is
        // launched.
        if (TextUtils.equals(payOrderInfo.payType, "wechatH5")) {
            platform = new WechatH5Platform();
        } else if (TextUtils.equals(payOrderInfo.payType, "alipay")) {
            platform = new ThreadPayPlatform();
        } else if (TextUtils.equals(payOrderInfo.payType, "applet")) {
            platform = new AppletPlatform();
        } else if (TextUtils.equals(payOrderInfo.payType, "alipayH5")) {
            platform = new AliPayH5Platform();
        }

        // The check comes after the choice, so a destroyed handler still records payType and
        // orderId but never launches the platform.
        if (isDestroyed) {
            LogUtils.i("PayPlatformHandler", "is Destroyed yes");
            return;
        } else {
            // Marks the platform launched, which onResume requires before it restarts polling.
            isFromBackground = true;
        }

        if (platform != null) {
            platform.pay(this.activity, payOrderInfo, new PayPlatformCallback() {
                @Override
                public void onResult(boolean success, final String status, final String resultInfo) {
                    LogUtils.i("PayPlatformHandler", "doPay onResult success:" + success + ",status:" + status + ",resultInfo:" + resultInfo);
                    // The platform may answer on another thread (ThreadPayPlatform pays on a new
                    // thread), so the result is handled on the main thread where the views and
                    // handler are used.
                    HandlerUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Status 9001 means pending: no result is shown, and polling begins
                            // later from onResume.
                            if (TextUtils.equals(status, "9001")) {
                                // 订单处理中 后续轮询查单状态
                                if (tipView != null) {
                                    tipView.setText(resultInfo);
                                }
                                needOrderQuery = true;
                                return;
                            }
                            // Any other status must be a decimal number; e.g. "6001" becomes 6001
                            // and is shown as is, and only 1000 is reported as "ok".
                            int code = Integer.parseInt(status);
                            showResult(code, resultInfo);
                            orderModel.request.reportPayResult(orderId, code == 1000 ? "ok" : resultInfo);
                        }
                    });
                }
            });
        }
    }

    // 查询订单状态
    public static void queryOrder(PayPlatformHandler platformHandler) {
        // Applet orders are looked up by mark, all others by orderId; the value sent is the
        // orderId field that doPay set.
        String key = "mark";
        if (!"applet".equals(platformHandler.payType)) {
            key = "orderId";
        }
        PayOrderQueryModel model = platformHandler.orderModel;
        String orderId = platformHandler.orderId;
        // The reply goes through PaySearchListener, which keeps only code and msg, to an
        // OrderQueryListener on the model.
        OrderQueryListener queryListener = new OrderQueryListener(model);
        PayRequestApi.queryOrder(orderId, key, new PaySearchListener(queryListener));
    }

}
