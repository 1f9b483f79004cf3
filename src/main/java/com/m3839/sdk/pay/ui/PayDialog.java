/*
 * Shows the payment dialog where the user picks a channel and starts a payment. showDialog checks
 * the PayConfig first; if it fails, a maintenance error goes to the listener and a toast, and
 * nothing is shown. Otherwise it stores payInfo and payConfig and shows the dialog. initUI binds
 * the views and builds the channel list from payConfig.channels, with the first entry preselected.
 * The pay button runs a chain of checks, switches to the loading view and passes the selected item
 * to the listener's onPay. The close button reports a dialog-close result, and helper receives
 * bindView, onResume and onDestroy calls.
 */
package com.m3839.sdk.pay.ui;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.dialog.AbstractNoneDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.ConditionUtils;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.common.util.ToastUtil;
import com.m3839.sdk.pay.ChannelAdapter;
import com.m3839.sdk.pay.ChannelItem;
import com.m3839.sdk.pay.EnumArrayHelper;
import com.m3839.sdk.pay.PayConfig;
import com.m3839.sdk.pay.PayDialogCallbackImpl;
import com.m3839.sdk.pay.PayHelper;
import com.m3839.sdk.pay.PayPlatformHandler;
import com.m3839.sdk.pay.PayInfo;
import com.m3839.sdk.pay.PayResult;
import com.m3839.sdk.pay.PayType;
import com.m3839.sdk.pay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付弹出对话框
 */
public class PayDialog extends AbstractNoneDialog {
    public PayInfo payInfo;
    public PayConfig payConfig;
    public LinearLayout channelsLayout;
    public LinearLayout loadingLayout;
    public TextView openDescText;
    public ImageView closeButton;
    public ChannelAdapter channelAdapter;
    public PayHelper helper;
    public PayDialogListener listener;

    /**
     * Static accessors that read a field of the given dialog; the anonymous click listeners below
     * reach the dialog's state through them.
     */
    public static ChannelAdapter getChannelAdapter(PayDialog dialog) {
        return dialog.channelAdapter;
    }

    public static Activity getHostActivity(PayDialog dialog) {
        return dialog.activity;
    }

    public static LinearLayout getChannelsLayout(PayDialog dialog) {
        return dialog.channelsLayout;
    }

    public static LinearLayout getLoadingLayout(PayDialog dialog) {
        return dialog.loadingLayout;
    }

    public static ImageView getCloseButton(PayDialog dialog) {
        return dialog.closeButton;
    }

    public static TextView getOpenDescText(PayDialog dialog) {
        return dialog.openDescText;
    }

    public static PayDialogListener getListener(PayDialog dialog) {
        return dialog.listener;
    }

    /**
     * Declares no methods. Every call site casts listener to PayDialogCallbackImpl, so any
     * listener assigned here must be of that type.
     */
    public interface PayDialogListener {
    }

    @Override
    public final boolean isBanKeyCodeBack() {
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.hykb_pay_dialog_pay;
    }

    @Override
    public final void initUI() {
        super.initUI();

        // helper is cast to PayPlatformHandler, so a non-null helper must be one. It gets the
        // inflated view before the widgets below are looked up.
        if (helper != null) {
            ((PayPlatformHandler) helper).bindView(view);
        }

        TextView goodsNameText;
        TextView moneyText;
        ListView channelsListView;
        TextView payButton;

        closeButton = findViewById(R.id.iv_pay_close);
        goodsNameText = findViewById(R.id.tv_goods_name);
        moneyText = findViewById(R.id.tv_pay_money);
        channelsLayout = findViewById(R.id.ll_pay_channels);
        channelsListView = findViewById(R.id.lv_pay_channels);
        payButton = findViewById(R.id.tv_pay_btn);
        loadingLayout = findViewById(R.id.ll_open_loading);
        openDescText = findViewById(R.id.tv_open_desc);

        // Initially set the loading view to be invisible
        loadingLayout.setVisibility(View.GONE);


        goodsNameText.setText(payInfo.goodsName);
        // The %d conversion needs an integral money value; for example, 6 gives "¥ 6". payInfo
        // must be non-null by now, and showDialog sets it before calling show.
        moneyText.setText(String.format("¥ %d", payInfo.money));

        Activity activity = getActivity();
        List<ChannelItem> channelItems = new ArrayList<>();

        if (payConfig != null && payConfig.channels != null) {
            for (int i = 0; i < payConfig.channels.size(); i++) {
                String channelName = payConfig.channels.get(i);
                // 未匹配到的渠道使用默认类型 5
                int payChannelType = 5;
                // Returns the first PayType whose type name equals the configured string exactly,
                // so a name with a case mismatch keeps the default of 5.
                for (int payType : PayType.values()) {
                    if (PayType.toTypeName(payType).equals(channelName)) {
                        payChannelType = payType;
                        break;
                    }
                }
                // Indexes 0 and 2 show as WeChat and 1 and 3 as Alipay. Any other index is
                // skipped, so a configured channel can be left out of the list. channelKey keeps
                // the raw config string, and the pay button's checks compare against that string.
                switch (EnumArrayHelper.toIndex(payChannelType)) {
                    case 0:
                    case 2:
                        channelItems.add(new ChannelItem("hykb_icon_pay_channel_wechat",
                                "微信支付", channelName));
                        break;
                    case 1:
                    case 3:
                        channelItems.add(new ChannelItem("hykb_icon_pay_channel_alipay",
                                "支付宝支付", channelName));
                        break;
                    default:
                        break;
                }
            }
            // The first kept item is preselected. A null config or no recognised channel gives the
            // adapter an empty list.
            if (channelItems.size() > 0) {
                channelItems.get(0).selected = true;
            }
        }
        channelAdapter = new ChannelAdapter(activity, channelItems);
        channelsListView.setAdapter(channelAdapter);

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // 支付渠道选择微信支付但未安装微信的情况
                boolean isWeChatPayType = false;
                // The checks run in a fixed order: app availability, OS version, fast double
                // click, network. Because the double-click guard comes after the toasts, each
                // repeated tap on an unavailable channel shows its toast again.
                ChannelItem selectedItem = getChannelAdapter(PayDialog.this).getSelectedItem();
                if ("wechatH5".equals(selectedItem.channelKey) || "applet".equals(selectedItem.channelKey)) {
                    isWeChatPayType = true;
                }
                if (!AppUtils.isWeChatAvailable(getActivity()) && isWeChatPayType) {
                    ToastUtil.showToast(getActivity(), "请安装微信并开启游戏读取应用权限，或选择其它支付方式");
                    return;
                }
                // 支付渠道选择支付宝但未安装支付宝的情况
                if (!AppUtils.isAliPayAvailable(getActivity()) && "alipayH5".equals(selectedItem.channelKey)) {
                    ToastUtil.showToast(getActivity(), "请安装支付宝并开启游戏读取应用权限，或选择其它支付方式");
                    return;
                }
                // Android 6.0 以下不支持支付宝支付
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && selectedItem.channelKey.equals("alipayH5")) {
                    ToastUtil.showLongToast(getHostActivity(PayDialog.this), "当前安卓版本较低不支持支付宝支付，请使用微信支付");
                    return;
                }
                if (ConditionUtils.isFastDoubleClick()) return;
                if (!NetworkUtils.isConnected(getActivity())) {
                    ToastUtil.showToast(getActivity(),
                            CommonMananger.
                                    getInstance().
                                    getContext().
                                    getString(R.string.hykb_common_network_bad));
                    return;
                }
                // Set the visibility of layouts
                getChannelsLayout(PayDialog.this).setVisibility(View.GONE);
                getLoadingLayout(PayDialog.this).setVisibility(View.VISIBLE);

                // Disable the close button
                getCloseButton(PayDialog.this).setVisibility(View.INVISIBLE);
                getCloseButton(PayDialog.this).setClickable(false);
                getOpenDescText(PayDialog.this).setText(String.format("正在打开%s", selectedItem.title));

                if (getListener(PayDialog.this) != null) {
                    ((PayDialogCallbackImpl) getListener(PayDialog.this)).onPay(payInfo, selectedItem);
                }

            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Builds a failure result carrying the code and message of errorPayDialogClose.
                // The result is reported to the listener before the dialog is dismissed.
                PayResult payResult = new PayResult();
                payResult.payInfo = payInfo;
                CommonRespCodeBean errorCode = CommonRespCodeBean.errorPayDialogClose();
                payResult.code = errorCode.getCode();
                payResult.message = errorCode.getMsg();
                if (getListener(PayDialog.this) != null) {
                    ((PayDialogCallbackImpl) getListener(PayDialog.this)).onPayResult(payResult);
                }
                dismiss();
            }
        });
    }


    /**
     * When the config is invalid, the listener's onPayResult and a toast both carry the
     * maintenance message, and the dialog is never shown. On success, the fields are assigned
     * before super.show.
     */
    public final void showDialog(Activity activity, PayInfo payInfo, PayConfig payConfig) {
        if (!isPayConfigValid(payConfig)) {
            PayResult payResult = new PayResult();
            payResult.payInfo = payInfo;
            CommonRespCodeBean errorCode = CommonRespCodeBean.errorMaintenance();
            payResult.code = errorCode.getCode();
            payResult.message = errorCode.getMsg();
            if (listener != null) {
                ((PayDialogCallbackImpl) listener).onPayResult(payResult);
            }
            ToastUtil.showToast(errorCode.getMsg());
            return;
        }
        this.payInfo = payInfo;
        this.payConfig = payConfig;
        super.show(activity);
    }


    /**
     * Only the first channel is checked against the four accepted keys; later entries are filtered
     * in initUI. Example: ["alipay", "x"] is valid, ["x", "wechatH5"] is not, and a null or empty
     * list is invalid.
     */
    public static boolean isPayConfigValid(PayConfig payConfig) {
        // 如果payConfig为空，则不进行后续检查
        if (payConfig == null) {
            return false;
        }
        // 检查第一个渠道是否在有效渠道中
        if (payConfig.channels == null || payConfig.channels.size() <= 0) {
            return false;
        }
        String firstChannel = payConfig.channels.get(0);
        return TextUtils.equals(firstChannel, "wechatH5") ||
                TextUtils.equals(firstChannel, "alipay") ||
                TextUtils.equals(firstChannel, "applet") ||
                TextUtils.equals(firstChannel, "alipayH5");

    }

    @Override
    public final void onDestroy() {
        // The helper is torn down before the base dialog's own destroy runs.
        if (helper != null) {
            ((PayPlatformHandler) helper).onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        // The helper resumes after the base dialog's onResume.
        super.onResume();
        if (helper != null) {
            ((PayPlatformHandler) helper).onResume();
        }
    }

}
