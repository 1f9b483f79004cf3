/*
 * Shows a retry prompt with the goods name and money of payInfo. PayResultDialog may set payInfo
 * and helper and then call initUI again on the same instance before showing it. The close button
 * reports errorPayRetryDialogClose through the listener's onRetryResult and then dismisses. The
 * helper is bound with no view at the end of initUI and destroyed in onDestroy.
 */
package com.m3839.sdk.pay.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.dialog.AbstractNoneDialog;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.pay.PayHelper;
import com.m3839.sdk.pay.PayPlatformHandler;
import com.m3839.sdk.pay.PayInfo;
import com.m3839.sdk.pay.PayResult;
import com.m3839.sdk.pay.PayRetryCallbackImpl;
import com.m3839.sdk.pay.R;

/**
 * 支付重试弹出对话框
 *
 */
public class PayRetryDialog extends AbstractNoneDialog {
    public PayInfo payInfo;
    public PayRetryListener listener;

    public static PayInfo getPayInfo(PayRetryDialog dialog){
        return dialog.payInfo;
    }
    public static PayRetryListener getListener(PayRetryDialog dialog){
        return dialog.listener;
    }

    @Override
    public final boolean isBanKeyCodeBack() {
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.hykb_pay_dialog_pay_retry;
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        LogUtils.i(TAG,"initView");
        closeButton = findViewById(R.id.iv_pay_close);
        goodsNameText = findViewById(R.id.tv_goods_name);
        moneyText = findViewById(R.id.tv_pay_money);
    }

    public ImageView closeButton;
    public TextView goodsNameText;
    public TextView moneyText;

    /**
     * Init basic components.
     */
    @Override
    public final void initUI() {
        super.initUI();

        LogUtils.i(TAG,"initUI");

        // A null payInfo is only logged, so the text views keep whatever the layout provides.
        if (payInfo!=null){
            LogUtils.i(TAG,"payInfo != null");
            goodsNameText.setText(payInfo.goodsName);
            moneyText.setText(String.format("¥ %d", payInfo.money));
        }else {
            LogUtils.i(TAG,"payInfo == null");
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The close result carries payInfo as it is at click time, which may be null. The
                // listener is cast to PayRetryCallbackImpl.
                PayResult payResult = new PayResult();
                payResult.payInfo = getPayInfo(PayRetryDialog.this);
                CommonRespCodeBean errorCode = CommonRespCodeBean.errorPayRetryDialogClose();
                payResult.code = errorCode.getCode();
                payResult.message = errorCode.getMsg();
                if (getListener(PayRetryDialog.this) != null) {
                    ((PayRetryCallbackImpl) getListener(PayRetryDialog.this)).onRetryResult(payResult);
                }
                dismiss();
            }
        });

        // The helper is bound with a null view, unlike in PayDialog, where the inflated view is
        // passed.
        if (helper != null) {
            ((PayPlatformHandler) helper).bindView((View) null);
        }

    }

    public PayHelper helper;

    @Override
    public final void onDestroy() {
        // The helper is destroyed before the base dialog's onDestroy runs.
        if (helper != null) {
            ((PayPlatformHandler) helper).onDestroy();
        }
        super.onDestroy();
    }

    public interface PayRetryListener {
    }

}
