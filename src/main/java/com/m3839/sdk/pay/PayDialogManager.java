/*
 * Runs one payment from dialog to result. start builds the platform handler and then the pay
 * dialog. The dialog's pay tap reaches the presenter, whose answer comes back here: onSuccess
 * hands the order to the handler, showError and showMaintenance end the flow, and onPayNeeded
 * shows a tip popup. Every ending funnels through onPayResult, which dismisses all dialogs this
 * manager holds and hands one PayResult to the listener.
 */
package com.m3839.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.bean.PopButtonInfo;
import com.m3839.sdk.common.dialog.AbstractNoneDialog;
import com.m3839.sdk.common.util.ToastUtil;
import com.m3839.sdk.pay.ui.PayDialog;
import com.m3839.sdk.pay.ui.PayResultDialog;
import com.m3839.sdk.pay.ui.PayRetryDialog;

/**
 * 支付弹窗流程: shows the pay dialog for the fetched config, submits the chosen channel's order,
 * launches it and ends with one result for the PayManager.
 */
public final class PayDialogManager implements PayContract.PayView {
    public final Activity activity;
    public final PayConfig config;
    public final PayInfo payInfo;
    public final PayDialogResultListener listener;
    /**
     * Built in the field initializer with this manager as its view, so it exists before start.
     */
    public final PayPresenter presenter = new PayPresenter(this);
    /**
     * Null until start; onSuccess relies on start having run.
     */
    public PayPlatformHandler helper;
    public PayDialog payDialog;
    public AbstractNoneDialog tipDialog;     // 2106 的提示弹窗
    public PayResultDialog resultDialog;
    public PayRetryDialog retryDialog;

    public PayDialogManager(Activity activity, PayConfig config, PayInfo payInfo, PayDialogResultListener listener) {
        this.activity = activity;
        this.config = config;
        this.payInfo = payInfo;
        this.listener = listener;
    }

    public void start() {
        // The handler is created first because the dialog is given it below.
        helper = new PayPlatformHandler(activity, payInfo, new ResultHandler(this));
        payDialog = new PayDialog();
        payDialog.helper = helper;
        payDialog.listener = new PayDialogCallbackImpl(this);
        // Shown last, after helper and listener are set, so no tap can find them unset.
        payDialog.showDialog(activity, payInfo, config);
    }

    /**
     * Ends the flow: every dialog closes and the result goes to the listener.
     */
    public void onPayResult(PayResult result) {
        // Includes dialogs that were never created (skipped as null) and ones already closed;
        // every known dialog gets a dismiss call.
        for (AbstractNoneDialog dialog : new AbstractNoneDialog[]{payDialog, tipDialog, resultDialog, retryDialog}) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        // The listener hears only after the dialogs are dismissed.
        listener.onPayResult(result);
    }

    public void finish(int code, String msg) {
        // Builds the result from the manager's own payInfo and the given code and message.
        PayResult result = new PayResult();
        result.payInfo = payInfo;
        result.code = code;
        result.message = msg;
        onPayResult(result);
    }

    @Override
    public boolean isFinishing() {
        return activity.isFinishing();
    }

    @Override
    public void onSuccess(PayOrderInfo orderInfo) {
        // Needs start to have run, since helper is null before.
        helper.doPay(orderInfo);
    }

    @Override
    public void showError(int code, String msg) {
        // The player sees the message as a toast, and the same code and message end the flow.
        ToastUtil.showToast(activity, msg);
        finish(code, msg);
    }

    @Override
    public void showMaintenance(String msg) {
        // Maintenance is reported as an error with the maintenance code and the server's message.
        showError(CommonRespCodeBean.errorMaintenance().getCode(), msg);
    }

    /**
     * 2106: a popup with the server's tips, content, link and buttons; closing it, by a button or
     * Back, ends the flow with 2106 and the tips.
     */
    @Override
    public void onPayNeeded(final PayOrderInfo orderInfo) {
        // Kept in tipDialog so that onPayResult can dismiss it like the other dialogs.
        tipDialog = new AbstractNoneDialog() {
            @Override
            public int getLayoutId() {
                return R.layout.hykb_pay_dialog_pay_tip;
            }

            @Override
            public void initUI() {
                ((TextView) findViewById(R.id.tv_tip_title)).setText(orderInfo.tips);
                ((TextView) findViewById(R.id.tv_tip_content)).setText(orderInfo.content);
                TextView linkText = findViewById(R.id.tv_tip_link);
                // The link row shows only when the answer carries a link.
                linkText.setVisibility(orderInfo.link == null ? View.GONE : View.VISIBLE);
                if (orderInfo.link != null) {
                    linkText.setText(orderInfo.link.name);
                    // Tapping the link opens its URL with a VIEW intent; the popup stays open.
                    linkText.setOnClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(orderInfo.link.url))));
                }
                LinearLayout buttons = findViewById(R.id.ll_tip_buttons);
                // A null button list adds no buttons, leaving Back as the only way out.
                for (int i = 0; orderInfo.buttons != null && i < orderInfo.buttons.size(); i++) {
                    TextView button = (TextView) View.inflate(activity, R.layout.hykb_pay_item_tip_button, null);
                    button.setText(((PopButtonInfo) orderInfo.buttons.get(i)).name);
                    // Every button only closes the popup, whatever its name; the ending comes from
                    // onDestroy.
                    button.setOnClickListener(v -> dismiss());
                    buttons.addView(button);
                }
            }

            @Override
            public void onDestroy() {
                // For example, a button tap dismisses the popup, which runs finish(2106, tips);
                // onPayResult then dismisses all dialogs and passes code 2106 with the tips to the
                // listener.
                finish(2106, orderInfo.tips);
            }
        };
        tipDialog.show(activity);
    }

    /**
     * 平台结果的去向: PayPlatformHandler shows each result through this manager's dialogs.
     */
    public static final class ResultHandler implements PayPlatformHandler.PayResultCallback {
        /**
         * The manager whose dialogs show the handler's results.
         */
        public final PayDialogManager dialogManager;

        public ResultHandler(PayDialogManager dialogManager) {
            this.dialogManager = dialogManager;
        }
    }
}
