/*
 * Shows the outcome of a payment from payResult and payConfig. initView looks up the widgets, and
 * initUI fills them for success or for failure, with the pay time or the failure message. The
 * retry button appears only on failure, when payResult.tradeNo is in payConfig.retryChannels.
 * Retry hands the order over to a PayRetryDialog kept on the listener's PayDialogManager, and back
 * passes the result to that manager. Both dismiss this dialog. Tapping the contact text turns it
 * into a line with a clickable QQ number.
 */
package com.m3839.sdk.pay.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.m3839.sdk.common.dialog.AbstractNoneDialog;
import com.m3839.sdk.common.util.DateUtils;
import com.m3839.sdk.common.util.ResourcesUtils;
import com.m3839.sdk.pay.ContactQqClickListener;
import com.m3839.sdk.pay.PayConfig;
import com.m3839.sdk.pay.PayDialogManager;
import com.m3839.sdk.pay.PayPlatformHandler;
import com.m3839.sdk.pay.PayResult;
import com.m3839.sdk.pay.PayResultCallbackImpl;
import com.m3839.sdk.pay.PayRetryCallbackImpl;
import com.m3839.sdk.pay.R;

/**
 * 支付结果弹出对话框
 *
 */
public class PayResultDialog extends AbstractNoneDialog {
    /**
     * initUI dereferences payResult and payResult.payInfo, so both must be set before it runs. The
     * contact click reads payConfig.
     */
    public PayResult payResult;
    public PayConfig payConfig;
    public PayResultListener listener;

    @Override
    public final boolean isBanKeyCodeBack() {
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.hykb_pay_dialog_pay_result;
    }

    @Override
    public final void initView(Bundle savedInstanceState){
        super.initView(savedInstanceState);

        // These lookups fill the public widget fields below. initUI uses the fields without null
        // checks.
        statusIcon = findViewById(R.id.iv_pay_status);
        statusText = findViewById(R.id.tv_pay_status);
        orderIdText = findViewById(R.id.tv_order_id);
        goodsNameText = findViewById(R.id.tv_goods_name);
        moneyText = findViewById(R.id.tv_pay_money);
        timeReasonTitleText = findViewById(R.id.tv_time_reason_title);
        timeOrReasonText = findViewById(R.id.tv_time_or_reason);
        retryButton = findViewById(R.id.tv_retry_btn);
        backButton = findViewById(R.id.tv_back_btn);
        contactProblemText = findViewById(R.id.tv_contact_problem);
    }

    public ImageView statusIcon;
    public TextView statusText;
    public TextView orderIdText;
    public TextView goodsNameText;
    public TextView moneyText;
    public TextView timeReasonTitleText;
    public TextView timeOrReasonText;
    public TextView retryButton;
    public TextView backButton;
    public TextView contactProblemText;

    @Override
    public final void initUI(){
        super.initUI();

        statusText.getPaint().setFakeBoldText(true);
        // On success the retry button is always hidden. The time row shows the current time, not a
        // time taken from the result.
        if (payResult.isSuccess()) {
            statusIcon.setImageResource(ResourcesUtils.getDrawableId(getActivity(), "hykb_img_pay_success"));
            statusText.setTextColor(Color.parseColor("#23C268"));
            statusText.setText("支付成功");
            timeReasonTitleText.setText("支付时间");
            timeOrReasonText.setText(DateUtils.getCurrentTime());
            retryButton.setVisibility(View.GONE);

        } else {
            // allow to retry payment
            boolean allowReTry = false;
            // Retry needs a non-empty retryChannels list and a non-empty tradeNo, and tradeNo must
            // match an entry exactly. Example: with retryChannels ["alipayH5"] and tradeNo
            // "alipayH5", the button is visible; with any other value, it stays hidden.
            if (payConfig != null && payConfig.retryChannels != null &&
                    payConfig.retryChannels.size() > 0 &&
                    !TextUtils.isEmpty(payResult.tradeNo)) {
                allowReTry = payConfig.retryChannels.contains(payResult.tradeNo);
            }
            if (allowReTry) {
                retryButton.setVisibility(View.VISIBLE);
            } else {
                retryButton.setVisibility(View.GONE);
            }

            statusIcon.setImageResource(ResourcesUtils.getDrawableId(getActivity(), "hykb_img_pay_fail"));
            statusText.setTextColor(Color.parseColor("#333333"));
            statusText.setText("支付失败");
            timeReasonTitleText.setText("失败原因");
            timeOrReasonText.setText(payResult.message);
        }
        orderIdText.setText(payResult.payInfo.orderId);
        goodsNameText.setText(payResult.payInfo.goodsName);
        // money goes through %d, so it must be integral; for example, 30 gives "30元".
        moneyText.setText(String.format("%d元", payResult.payInfo.money));

        contactProblemText.setTextColor(Color.parseColor("#4E8bbb"));
        contactProblemText.setText("订单有疑问？");

        // Reuses the manager's retry dialog if one exists. Otherwise it creates one, wires a
        // PayRetryCallbackImpl and stores it on the manager. In both cases the helper's orderId
        // is replaced with this result's before the helper is handed over.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Without a listener, the click only dismisses. The listener is cast to
                // PayResultCallbackImpl to reach its manager.
                if (listener != null){
                    PayResult result = payResult;
                    PayResultCallbackImpl callback = (PayResultCallbackImpl) listener;
                    PayDialogManager manager = callback.manager;
                    PayRetryDialog retryDialog = manager.retryDialog;
                    if (retryDialog == null) {
                        // The new dialog is stored on the manager first and then read back from
                        // it. Later retries therefore take the reuse branch.
                        manager.retryDialog = new PayRetryDialog();
                        PayDialogManager currentManager = callback.manager;
                        PayRetryDialog newRetryDialog = currentManager.retryDialog;
                        newRetryDialog.listener = new PayRetryCallbackImpl(callback);
                        PayPlatformHandler helper = currentManager.helper;
                        helper.orderId = result.extra;
                        newRetryDialog.helper = helper;
                        Activity activity = currentManager.activity;
                        newRetryDialog.payInfo = result.payInfo;
                        newRetryDialog.show(activity);
                    } else {
                        PayPlatformHandler helper = manager.helper;
                        helper.orderId = result.extra;
                        retryDialog.helper = helper;
                        Activity activity = manager.activity;
                        retryDialog.payInfo = result.payInfo;
                        // initUI runs again on the reused dialog so that the goods name and money
                        // show the new payInfo. The close listener and helper binding are also set
                        // up again.
                        retryDialog.initUI();
                        retryDialog.show(activity);
                    }
                }
                dismiss();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The manager receives this result unchanged, whether it succeeded or failed.
                if (listener != null){
                    ((PayResultCallbackImpl) listener).manager.onPayResult(payResult);
                }
                dismiss();
            }
        });
        contactProblemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The plain prompt is replaced by the full contact line. For a contact value of
                // "123", the prefix is 13 characters long, so the span covers indexes 13 to 16.
                // LinkMovementMethod is what lets the span receive taps.
                contactProblemText.setTextColor(Color.parseColor("#666666"));
                contactProblemText.setHighlightColor(Color.parseColor("#00000000"));

                String contactQq = payConfig.contactQq;
                String fullText = String.format("订单有疑问，可以联系QQ：%s",contactQq);

                int clickableStart = fullText.indexOf(contactQq);
                int clickableEnd = clickableStart + contactQq.length();

                SpannableString spannableString = new SpannableString(fullText);
                ClickableSpan clickableSpan = new ClickListenerSpan(new ContactQqClickListener(PayResultDialog.this,contactQq));

                spannableString.setSpan(clickableSpan, clickableStart, clickableEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                contactProblemText.setText(spannableString);
                contactProblemText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
    }


    /**
     * 设置字符串片段样式
     */
    public final class ClickListenerSpan extends ClickableSpan {
        /**
         * Forwards span clicks to the wrapped listener. The span is drawn in the link colour
         * without an underline.
         */
        public final View.OnClickListener clickListener;

        public ClickListenerSpan(ContactQqClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public final void onClick(View widget) {
            clickListener.onClick(widget);
        }

        @Override
        public final void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#4E8bbb"));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Declares no methods; call sites cast the listener to PayResultCallbackImpl.
     */
    public interface PayResultListener {
    }


}
